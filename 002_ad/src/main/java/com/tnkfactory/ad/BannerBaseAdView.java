/*
 * Hosts one banner child centered inside itself, sizes itself from the screen shape when empty,
 * and drives a BannerController that init creates in every constructor. Ads load only after
 * loadAd. A height that is unspecified or under 50dp makes onMeasure destroy and drop the
 * controller, and nothing here makes a new one, so loadAd then loads nothing and hasBannerAd
 * returns false. Pause and resume reach the controller from the host's onPause and onResume, from
 * window focus and from setVisibility; detaching from the window destroys it.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 광고 모듈에서 사용하는 기본적인 BannerAdView 객체
 *
 */
public class BannerBaseAdView extends ViewGroup {
    
    /**
     * 광고 매니저
     */
	private BannerController manager = null;
	
	/**
     * 배너 광고 이벤트 리스너
     */
    BannerAdListener listener = null;
	
	/**
	 * OnPause 호출 여부
	 */
	private boolean paused = false;

	/**
	 * OnResume 호출 여부
	 */
	private boolean resumed = false;
	
	/**
	 * 광고 수신 요청 상태
	 */
	private boolean adLoadRequested = false;
	
	public BannerBaseAdView(Context context) {
		super(context);
		this.init();
	}
	
	public BannerBaseAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
	public BannerBaseAdView(Context context, BannerAdListener l) {
		super(context);
		listener = l;
		this.init();
	}
	
	/**
	 * Only the first child is placed, centered. For example, a 720px-wide child in a 1080px-wide
	 * view gets left 180, and a child wider than the view gets a negative offset and overhangs
	 * evenly on both sides.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		// 자식 뷰가 있으면 가운데를 맞추어 자식 뷰를 그린다.
		View child = this.getChildAt(0);
		if (child != null && child.getVisibility() != View.GONE) {

			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();
			
			int childLeft = (r - l - childWidth) / 2;
			int childTop = (b - t - childHeight) / 2;
			
			child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified height, as inside a vertical scroll container, disables the banner for
        // good.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
        	
        	// 광고 로딩을 비활성화 한다.
        	if (this.manager != null) {
        		this.manager.destroy();
        		this.manager = null;
        	}
        	
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            Logger.e("Banner height must have an exact value or WRAP_CONTENT");
            return;   // 광고 로딩 비활성화
        }
       
        // 최초로 지정하는 높이는 최소 50dp 이상이어야 한다.
        Resources resources = this.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
 
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The check uses the spec size for both EXACTLY and AT_MOST, so even a WRAP_CONTENT banner
        // needs a parent offering at least 50dp, which is 100px at density 2.0.
        int minHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
        if (height < minHeight) {

        	if (this.manager != null) {
        		this.manager.destroy();
        		this.manager = null;
        	}

        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            Logger.e("Banner height can not be less than 50dp");
            return;   // 광고 로딩 비활성화
        }
        
        // 자식 뷰가 없으면 PORTRAIT, LANDSCAPE 구분하여
        // mode 가 정확한 규격(EXACTLY)일때는 지정된 높이를 적용하고,
        // AT_MOST 일때는 PORTRAIT, LANDSCAPE 에 해당하는 적합한 규격으로 설정한다.
        int w = 0;
        int h = 0;
    
        View child = this.getChildAt(0);
        
        if (child != null && child.getVisibility() != View.GONE) {
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
        	w = child.getMeasuredWidth();
        	h = child.getMeasuredHeight();
        } else {

            // 화면 폭
            int width = metrics.widthPixels;

            int orientation = AdUtils.getOrientation(this.getContext());
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // PORTRAIT
                w = width;
                int baseWidth = 720;
                if (heightMode == MeasureSpec.AT_MOST) {
                    // Keeps a 720:100 ratio to the screen width: a screen 1080px wide gives
                    // 100*1080/720 = 150px.
                    h = (int) (100 * width / (float) baseWidth); // 폭 720 대비 높이 100 비율
                } else {
                	h = height;
                }
            } else { // LANDSCAPE
                // In landscape the empty view asks for 360dp by 50dp, that is 720 by 100px at
                // density 2.0.
                w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, metrics);
            
                if (heightMode == MeasureSpec.AT_MOST) {
                    h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
                } else {
                	h = height;
                }
            }
        }

        // 결과 데이터를 설정한다.
        int viewWidth = Math.max(w, this.getSuggestedMinimumWidth());
        int viewHeight = Math.max(h, this.getSuggestedMinimumHeight());
        
        // resolveSize caps the wanted size at the spec limit: 150px under AT_MOST 120 yields 120,
        // and EXACTLY always yields the spec size.
        int measuredWidth = View.resolveSize(viewWidth, widthMeasureSpec);
        int measuredHeight = View.resolveSize(viewHeight, heightMeasureSpec);
        
        this.setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

        // Regaining focus resumes only if the host never called onResume, the view is visible and
        // loadAd has run. Losing focus pauses unless the host has called onPause.
        if (hasFocus) {
            if (!this.resumed && this.getVisibility() == View.VISIBLE && this.adLoadRequested && this.manager != null)
                this.manager.onResume();
        } else {
            if (!this.paused && this.manager != null)
                this.manager.onPause();
        }
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
        if (this.manager != null) {
        	this.manager.destroy();
        }
	}
	
	/**
	 * After the first call, losing window focus no longer pauses the controller; the flag is never
	 * reset.
	 */
	public void onPause() {
	    this.paused = true;
	    if (this.manager != null)
	        this.manager.onPause();
	}

   /**
    * Sets the flag that stops focus regain from resuming; the resume here still needs visibility
    * and a prior loadAd.
    */
   public void onResume() {
       this.resumed = true;
       if (this.getVisibility() == View.VISIBLE && this.adLoadRequested && this.manager != null) 
           this.manager.onResume();
    }
   
   @Override
   public void setVisibility(int visibility) {
       super.setVisibility(visibility);
       
       // Becoming visible resumes only after loadAd; INVISIBLE and GONE both pause.
       if (visibility == View.VISIBLE) {
           if (this.manager != null && this.adLoadRequested)
               this.manager.onResume();
       } else {
           if (this.manager != null)
               this.manager.onPause();
       }
   }
    
    /**
     * 배너 광고 이벤트 리스너 설정
     * @param l 배너 이벤트 리스너
     */
    public void setBannerAdListener(BannerAdListener l) {
        // Forwarded at once when a controller exists, so the listener may be set before or after
        // loadAd.
        listener = l;
        if (this.manager != null)
           this.manager.setBannerListener(listener);
    }
    
	/**
	 * The listener constructor sets the field before calling this, so the controller receives that
	 * listener here.
	 */
	private void init() {
	    
	    this.adLoadRequested = false;
		this.manager = new BannerController(this.getContext(), this, 1);
        this.manager.setBannerListener(this.listener);
		this.manager.setAdListener(new BannerAdCallbackAdapter(this));
	}
	
    public void loadAd(String placementId) {
        // The flag is set even without a controller, so the resume checks elsewhere see it.
        this.adLoadRequested = true;
        
        if (this.manager != null)
            this.manager.loadAds(placementId);
    }
    
    /**
     * 배너 광고 출력 준비 상태 확인
     */
    public boolean hasBannerAd() {
        if (this.manager != null)
            return this.manager.hasAds();
        return false;
    }
    
}
