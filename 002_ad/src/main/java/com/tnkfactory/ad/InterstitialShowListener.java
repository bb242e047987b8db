package com.tnkfactory.ad;

import android.view.animation.Animation;

/**
 * Gives focus back to the ad after the enter animation, then calls its onShown.
 */
class InterstitialShowListener implements Animation.AnimationListener {
	
	final InterstitialAdView adView ;
	
	InterstitialShowListener(InterstitialAdView adView) { this.adView = adView ; }
	
	public void onAnimationEnd(Animation animation) {
		this.adView.requestFocus() ;
		this.adView.onShown() ;
	}
	
	public void onAnimationRepeat(Animation animation) { }
	
	public void onAnimationStart(Animation animation) { }
	
}
