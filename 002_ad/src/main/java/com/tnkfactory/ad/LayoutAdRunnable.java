package com.tnkfactory.ad;

import android.app.Activity;

final class LayoutAdRunnable implements Runnable {
	
	final Activity activity;
	final TnkLayout layout;
	final String title;
	final TnkAdListener listener;
	
	LayoutAdRunnable(Activity activity, TnkLayout layout, String title, TnkAdListener listener) {
		this.activity = activity;
		this.layout = layout;
		this.title = title;
		this.listener = listener;
	}

	@Override
	public void run() {
		// 디폴트 레이아웃을 사용 하도록 설정 되어 있는지 체크 
		boolean useDefaultLayout = AdConfigManager.of(activity).useDefaultLayout();
		
		AdListView adList = null; 
		
		TnkLayout tnkLayout = null;
		
		// Order of choice: the caller's layout, then the default layout if enabled, else the
		// built-in inflate.
		if (layout != null)
			tnkLayout = layout;
		// 사용자 설정값이 없어도 디폴트로 설정되어 있다면 디폴트를 사용 
		else if (useDefaultLayout)
			tnkLayout = AdUtils.getDefaultLayout(activity);
			
		// 설정된 값이 있다면 해당 설정값을 기반으로 인스턴스 생성 
		if (tnkLayout != null) {
			adList = AdListView.inflate(activity, tnkLayout);
		}
		// 기본값으로 인스턴스 생성 
		else {
			adList = AdListView.inflate(activity, true);
		}
		
		// A null title keeps the title the inflated list already has.
		if (this.title != null) {
			adList.setTitle(this.title);
		}
		adList.setListener(this.listener);
		adList.show(activity);
	}
}
