package com.tnkfactory.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * 광고 표시용 레이아웃의 기반 클래스
 */
public abstract class AdLayout extends RelativeLayout {

	protected Context context = null;
	protected ProgressDialog progressDialog = null;
	/**
	 * The logo is decoded once, when the class loads, and one bitmap is shared by every layout.
	 */
	private static final Bitmap tnkLogo = BitmapFactory.decodeByteArray(ImageData.data, 0, ImageData.data.length);
	private ImageButton logoButton = null;
	
	public interface OnCompleteListener {
		public void onComplete();
	}
	
	public AdLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * 부모 객체에서 본 레이아웃을 삭제함
	 */
	public abstract void removeFromParent();
	/**
	 * 부모 AdLayout 클래스를 리턴함
	 * @return 부모 객체
	 */
	public abstract AdLayout parentLayout();
	
	/**
	 * 진행중 다이얼로그가 없으면 생성함
	 * @param context Context
	 */
	protected void showProgress(Context context) {
		// At most one dialog is kept at a time. A second call returns without creating anything
		// until dismissProgress resets the field.
		if (progressDialog == null) {
			progressDialog = AdUtils.showProgressDialog(context);
		}
	}
	/**
	 * 진행중 다이얼로그를 종료함
	 */
	protected void dismissProgress() {
		AdUtils.dismissProgressDialog(progressDialog);
		// The field is reset so that the next showProgress creates a new dialog.
		progressDialog = null;
	}
	
	/**
	 * 자식 뷰를 얻음
	 * @param id 자식 뷰 ID
	 * @return id 에 해당하는 View
	 */
	protected View findView(int id) {
		return findViewById(id);
	}
	
	protected void addTnkLogo(int screenWidth, int screenHeight) {
		
		if (!TnkStyle.AdInterstitial.showTnkLogo) {
			return;
		}
		
		logoButton = new ImageButton(context);
		
		float scale;
		// Landscape uses a smaller factor of the width. For example, a portrait width of 1080
		// gives a 89x40 logo, and a landscape width of 1920 gives 99x44.
		if (screenWidth > screenHeight) {
			scale = screenWidth * 0.0516f;
		} else {
			scale = screenWidth * 0.0833f;
		}
		
		int logoWidth = (int)scale;
		int logoHeight = (int)(scale * 0.45f);
		
		RelativeLayout.LayoutParams logoParams =
			new RelativeLayout.LayoutParams(logoWidth, logoHeight);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The negative margin of half the width hangs half the logo off the left edge; for
		// example, a width of 89 gives a margin of -44.
		logoParams.leftMargin = (int)(logoWidth * -0.5);
		logoButton.setLayoutParams(logoParams);
		AdUtils.setBackground(logoButton, new BitmapDrawable(getContext().getResources(), tnkLogo));
		logoButton.setOnClickListener(new AdLayoutPrimaryClickListener(this));
		addView(logoButton);
	}
	
	// 로고 버튼 클릭 리스너에서 호출됨
	private void layoutLogoButton() {
		if (logoButton == null) {
			return;
		}
		
		RelativeLayout.LayoutParams logoParams =
			new RelativeLayout.LayoutParams(logoButton.getWidth(), logoButton.getHeight());
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoButton.setLayoutParams(logoParams);
		logoButton.setOnClickListener(new AdLayoutSecondaryClickListener(this));
	}
	
	// 로고 버튼 클릭 리스너에서 호출됨
	private void openPromotion() {
		String page = AdConfigManager.getManager(getContext()).getConfig().settings.promotionUrl;
		String base = AdConstants.getUrl(AdConstants.urlBase);
		// The page is appended to the base URL with no separator, so one of them must supply the
		// slash.
		AdUtils.openUrl(getContext(), base + page, false);
	}
}
