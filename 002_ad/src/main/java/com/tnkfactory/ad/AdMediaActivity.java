package com.tnkfactory.ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 이미지/동영상 광고 팝업창 액티비티
 *
 */
public class AdMediaActivity extends Activity {

	/**
	 * 다음에 생성될 액티비티에 넘겨줄 동영상 이벤트 리스너
	 */
	private static VideoAdListener pendingVideoListener = null;
	
	/**
	 * 이미지 데이터
	 */
	private static MediaData pendingMediaData = null;

	/**
	 * 다음에 생성될 액티비티에 넘겨줄 동영상 광고 관리자 (반복 재생 광고를 다시 받음)
	 */
	private static VideoAdManager pendingVideoManager = null;
	
	/**
	 * 동영상 이벤트 리스너를 설정합니다.
	 * @param videoListener 동영상 이벤트 리스너
	 * @see VideoAdListener
	 */
	public static void setVideoListener(VideoAdListener videoListener) {
		// Kept in a static until the next AdMediaActivity copies it in setupContent, so it must be
		// set before the activity is started.
		pendingVideoListener = videoListener;
	}
	
	/**
	 * Same handoff as the video listener: setupContent reads this static into the new instance.
	 */
	static void setVideoAdManager(VideoAdManager videoManager) {
		pendingVideoManager = videoManager;
	}

	public static void setMediaData(MediaData mediaData) {
		pendingMediaData = mediaData;
	}
	
	/**
	 * 프로그래시 다이얼로그
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * 컨테이너 레이아웃
	 */
	RelativeLayout container = null;
	
	/**
	 * 광고 아이템
	 */
	AdItem adItem = null;
	
	/**
	 * 비디오 인가?
	 */
	private boolean isVideo = false;
    
	/**
	 * 반복 재생 여부 (이미지타입 전용)
	 */
    boolean repeat = false;
    
    /**
     * 광고 이름 (이미지타입 전용)
     */
    String name = null;

    /**
     * 동영상 이벤트 리스너
     */
    VideoAdListener videoListener = null;

    /**
     * 반복 재생 광고를 닫을 때 다음 광고를 받는 관리자
     */
    VideoAdManager videoManager = null;
    
    /**
     * 동영상 이미지 리스트 데이터
     */
    MediaData mediaData = null;
    
    /**
     * 광고 API 객체
     */
	AdApi adApi = null;
	
   /**
     * Content View 객체
     */
    AdContentView contentView = null;

	final Handler handler = new MediaActivityHandler(this);
	
    /**
     * The progress dialog is closed first, whether the market step goes ahead or the error dialog
     * is shown.
     */
    final void onMarketResult() {
    	dismissProgress();
    	// 오류 발생 인지 확인
		String errorMessage = adItem.getErrorMessage();
		if (errorMessage == null) {
			// 마켓으로 이동 및 화면 종료 콜백
		   	adItem.gotoMarket(this, this.container, new MediaFinishListener(this));
	    } else {
	        AdUtils.showAlert(this, "", errorMessage, null, new MediaCloseClickListener(this));
	    }                	
    }
    
    /**
     * The progress dialog is shown before the load thread starts. showProgress creates only one
     * dialog, so a repeated call does not stack them.
     */
    final void startMediaLoad(){
		this.showProgress();
		
    	MediaLoadThread mediaLoadThread = new MediaLoadThread(this);
    	mediaLoadThread.start();
    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Logger.d("## AdMediaActivity onCreate()");
        
        // 타이틀바 설정
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB)
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        else
            setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        
        // 화면을 계속 켜두도록 설정
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        Intent intent = getIntent();
        
        // 화면 방향이 재정의 되진 않았는지 확인한다.
        int curOrientation = getRequestedOrientation();
        // 0 (the default when the extra is missing) means no orientation is forced and content is
        // built at once.
        int orientation = intent.getIntExtra("extra_orientation", 0);
        
        Logger.d("## AdMediaActivity orientation " + + curOrientation + ", " + orientation);
        
	    if (orientation == 1) {
	        if (curOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || 
	            curOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                    curOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
                    curOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)  {
	            
	        } else {
	            // 세로방향으로 고정 시킨다.
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	            
	            // No content is built while the screen is in the other orientation. After the change
	            // the activity is recreated and reaches setupContent then; a screen already
	            // portrait changes nothing, so the content is built now.
	            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
	                return;
	        }
	    } else if (orientation == 2) {
            if (curOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || 
                    curOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                    curOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                    curOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)  {
                
            } else {
                // 가로방향으로 고정 시킨다.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                
                // Same as the portrait case: content is built only once the screen is landscape.
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                    return;
            }
	    }

        setupContent();
    }
    	
    private void setupContent(){
    	
        // The statics are read but not cleared, so a later launch that sets nothing reuses the
        // previous values.
        this.videoListener = pendingVideoListener;
        this.videoManager = pendingVideoManager;
        this.mediaData = pendingMediaData;
        
        // 현제 액티비티를 풀스크린 윈도우로 하고, 이 레이아웃에 이미지 뷰를 추가한다.
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        container = new RelativeLayout(this);
        container.setLayoutParams(containerParams);
        container.setBackgroundColor(0xff101010);
 
        this.setContentView(container);
        
        // 광고 데이터 설정 
        Intent startIntent = this.getIntent();
        // The ad item extra is required: a null item fails at adType or loadFeatureImage.
        this.adItem = (AdItem) startIntent.getParcelableExtra("extra_aditem");
        // Only exactly "Y" selects video; a missing or other value takes the image path.
        this.isVideo = "Y".equals(startIntent.getStringExtra("extra_ivideo"));
    	this.adApi = AdConfigManager.getInstance(this).getAdApi();
        	
    	if (this.isVideo){ // 동영상인 경우
    		
    		// 동영상 규격 테두리 설정 정보
    		String videoRect = startIntent.getStringExtra("extra_video_rect");
    		String button2YN = startIntent.getStringExtra("extra_2button");

            // 본문을 추가한다.
            MediaAdCallback callback = new MediaTrackingCallback(this);
            this.addVideoContent(callback, videoRect, button2YN);
                    
         } else { // 이미지인 경우

            this.repeat = "Y".equals(startIntent.getStringExtra("extra_repeat"));
            this.name = startIntent.getStringExtra("extra_name");

            // 본문을 추가한다.
            MediaAdCallback callback;
            // adType 1 closes the screen through the finish callback; every other type goes
            // through the market callback.
            if (this.adItem.adType == 1) {
                callback = new MediaFinishCallback(this);
            } else {
                callback = new MarketMediaCallback(this);
            } 
            this.addImageContent(callback);
        }      
        
        // Runs for both video and image content.
        loadFeatureImage(this.adItem);
    }
    
    // 이미지 컨텐츠 추가
    private void addImageContent(MediaAdCallback callback) {

        // 광고 본문을 담을 컨페넌트를 추가한다.
        int[] screen = AdUtils.getScreenSize(this);

        int w = screen[0];
        int h = screen[1];

        // 광고 컨텐츠 뷰를 추가
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageAdView content = new ImageAdView(this, this.adItem, w, h, callback);
        content.setLayoutParams(params);
        container.addView(content);
        content.setFocusableInTouchMode(true);
        content.setFocusable(true);
        content.requestFocus();
        
        // contentView 에 연결한다.
        this.contentView = content;
    }
    
    private void addVideoContent(MediaAdCallback callback, String videoRect, String button2YN) {

        // 광고 본문을 담을 컨페넌트를 추가한다.
        int[] screen = AdUtils.getScreenSize(this);

        int w = screen[0];
        int h = screen[1];

        // 광고 컨텐츠 뷰를 추가
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        VideoAdView content = new VideoAdView(this, this.adItem, w, h, callback, videoRect, "Y".equals(button2YN));
        content.setLayoutParams(params);
        container.addView(content);
        content.setFocusableInTouchMode(true);
        content.setFocusable(true);
        content.requestFocus();
        
        // contentView 에 연결한다.
        this.contentView = content;
    }
    
    
    private void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = AdUtils.showProgressDialog(this);
        }
    }

    private void dismissProgress() {
        AdUtils.dismissProgressDialog(this.progressDialog);
        // Cleared so the next showProgress creates a new dialog.
        this.progressDialog = null;
    }
    
    private void loadFeatureImage(AdItem adItem) {
        // No feature image URL means no loader thread is started.
        if (adItem.getFeatureImageUrl() == null)
            return;

        CardImageLoader loader = new CardImageLoader(this, adItem);
        loader.start();
        
        return;
    }
}
