package com.tnkfactory.ad;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Enter and exit animations by type: 1 none (ends at once), 2 fade, 3 slide from the right,
 * 4 from the left, 5 from the top, 6 from the bottom, 7 zoom, 8 zoom and fade, 9 flip,
 * 10 flip with zoom; other types fade. The plain versions move relative to the parent (full
 * screen views), the Self versions relative to the view itself (banners, labels). Every
 * animation has a duration, so its listener's onAnimationEnd always comes.
 */
class AnimationFactory {

	static final long DURATION = 500;

	public static Animation getEnterAnimation(int type) {
		return create(type, true, Animation.RELATIVE_TO_PARENT);
	}

	public static Animation getExitAnimation(int type) {
		return create(type, false, Animation.RELATIVE_TO_PARENT);
	}

	public static Animation getEnterAnimationSelf(int type) {
		return create(type, true, Animation.RELATIVE_TO_SELF);
	}

	public static Animation getExitAnimationSelf(int type) {
		return create(type, false, Animation.RELATIVE_TO_SELF);
	}

	private static Animation create(int type, boolean enter, int relative) {
		Animation anim;
		float from = enter ? 1.0f : 0.0f;
		float to = enter ? 0.0f : 1.0f;

		switch (type) {
			case 1:
				anim = new AlphaAnimation(1.0f, 1.0f);
				anim.setDuration(1);
				return anim;
			case 3:
				anim = new TranslateAnimation(relative, from, relative, to, relative, 0, relative, 0);
				break;
			case 4:
				anim = new TranslateAnimation(relative, -from, relative, -to, relative, 0, relative, 0);
				break;
			case 5:
				anim = new TranslateAnimation(relative, 0, relative, 0, relative, -from, relative, -to);
				break;
			case 6:
				anim = new TranslateAnimation(relative, 0, relative, 0, relative, from, relative, to);
				break;
			case 7:
				anim = new ScaleAnimation(to, from, to, from, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				break;
			case 8:
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(new ScaleAnimation(to, from, to, from, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
				set.addAnimation(new AlphaAnimation(to, from));
				anim = set;
				break;
			case 9:
				anim = enter ? new FlipAnimation(-90, 0, 0.5f, 0.5f, 1.0f, 0) : new FlipAnimation(0, 90, 0.5f, 0.5f, 1.0f, 0);
				break;
			case 10:
				anim = enter ? new FlipAnimation(-90, 0, 0.5f, 0.5f, 0.5f, 1) : new FlipAnimation(0, 90, 0.5f, 0.5f, 0.5f, 2);
				break;
			default:
				anim = new AlphaAnimation(to, from);
				break;
		}
		anim.setDuration(DURATION);
		return anim;
	}
}
