package com.tnkfactory.ad;

import android.view.animation.Animation;

/**
 * When the view's animation ends, runs onRemoving, destroyThis and onRemoved in that order.
 * Start and repeat are ignored.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final InterstitialAdView animatedView;

    AnimationEndListener(InterstitialAdView adView) {
        animatedView = adView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animatedView.onRemoving();
        animatedView.destroyThis();
        animatedView.onRemoved();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
