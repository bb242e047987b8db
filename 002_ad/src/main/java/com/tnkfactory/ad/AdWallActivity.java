/*
 * Shows the ad list full screen. It picks a theme by platform level, restores the list layout and
 * the shared TnkStyle.AdWall style after recreation, and builds an AdListView from the layout
 * passed in the start intent or from the default form. It also wires the close button to a click
 * handler. onSaveInstanceState writes the same two keys that onCreate reads back.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

/**
 * 광고 리스트를 보여주는 액티비티
 *
 */
public class AdWallActivity extends Activity {

    /**
     * 리스트 레이아웃 정보
     */
	private TnkLayout layout = null;

    /**
     * 광고 리스트 뷰
     */
	private AdListView adListView = null;
    
    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 타이틀바 설정
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        } else {
            this.setTheme(android.R.style.Theme_NoTitleBar);
        }

        if (savedInstanceState != null) {    	
        	// 재생성인 경우
        	this.layout = savedInstanceState.getParcelable("layout_saved_state");
        	// TnkStyle.AdWall is a static field, so restoring it here changes the style seen by
        	// every user of that field in the process.
        	TnkStyle.AdWall = savedInstanceState.getParcelable("style_saved_state");
        }

        // 광고 컨텐츠 뷰 설정
        Intent startIntent = getIntent();
        this.layout = startIntent.getParcelableExtra("extra_adlist_layout");
        if (this.layout != null) {
            adListView = AdListView.inflate(this, this.layout);
        } else {
            adListView = AdListView.inflate(this, false);
        }

        String adwallTitle = startIntent.getStringExtra("extra_adwall_title");
        if (adwallTitle != null) {
            adListView.setTitle(adwallTitle);
        }

        // The close button can be absent (null); then no click handler is attached.
        Button closeButton = adListView.getCloseButton();
        if (closeButton != null) {
            closeButton.setOnClickListener(new WallCloseClickListener(this));
        }
        
        this.setContentView(adListView);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle icicle) {
    	super.onSaveInstanceState(icicle);

    	// 재생성을 위한 데이터 보관
    	if (this.layout != null) {
    		icicle.putParcelable("layout_saved_state", this.layout);
    	}

    	// The style is saved even when null, while the layout is saved only when one is set.
    	icicle.putParcelable("style_saved_state", TnkStyle.AdWall);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
}
