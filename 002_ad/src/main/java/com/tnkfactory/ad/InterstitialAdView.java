/*
 * A full-screen ad view, shown inside an OverlayAdContainer for a NativeActivity or when TnkStyle
 * window mode is set, and otherwise added straight onto the activity's content. Showing and hiding
 * can be animated, and onShown runs either when the enter animation ends or at once. The view
 * takes focus so it handles the back key itself, and a back down followed by a back up closes it
 * when closeOnBack is set. Each removal reports closeReason to the listener, and a closing flag
 * blocks a second removal while the exit animation runs.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;

public abstract class InterstitialAdView extends AdLayout {
	
	protected TnkAdListener listener = null ;
	
	protected int showAnimationType = 2 ;

	protected int hideAnimationType = 2 ;
	
	protected long showTime = 0 ;

	protected int closeReason = 0 ;
	
	protected boolean closeOnBack = true ;
	
	private boolean shown = false ;
	
	private int backPressCount = 0 ;
	
	private boolean closing = false ;
	
	/**
	 * Looks up the view with the fixed id 99 in the activity. Returns null if no view has that id
	 * or the view is another type.
	 */
	public static InterstitialAdView getCurrentInterstitialAdView(Activity act) {
		return findAdViewById(act, 99) ;
	}
	
	private static InterstitialAdView findAdViewById(Activity act, int viewId) {
		View v = act.findViewById(viewId) ;
		if (v != null && v instanceof InterstitialAdView)
			return (InterstitialAdView) v ;
		else
			return null ;
	}
	
	/**
	 * Closes the current ad with reason 0 and does nothing if none is found.
	 */
	public static void removeCurrentInterstitialAdView(Activity act, boolean animated) {
		InterstitialAdView ad = getCurrentInterstitialAdView(act) ;
		if (ad != null)
			ad.removeFromParentWithCloseEvent(animated, 0) ;
	}

    InterstitialAdView(Context context) {
        super(context);
	}
	
	public void setListener(TnkAdListener listener) {
		this.listener = listener ;
	}

	/**
	 * Type 1 means no animation in either direction. For 0, the type is the current millisecond
	 * count mod 10 plus 1, a value from 1 to 10; for example, a time ending in 7 gives type 8.
	 */
	public void setAnimationType(int sType, int hType) {
		// 0이면 임의의 애니메이션 타입을 고른다.
		if (sType == 0)
			this.showAnimationType = (int) (System.currentTimeMillis() % 10) + 1 ;
		else
			this.showAnimationType = sType ;
		if (hType == 0)
			this.hideAnimationType = (int) (System.currentTimeMillis() % 10) + 1 ;
		else
			this.hideAnimationType = hType ;
	}
	
	/**
	 * shown is set before attaching, so back presses are counted as soon as the view has focus.
	 * showTime is stamped after the view is attached and before listener.onShow.
	 */
	public void show(Activity act) {
		this.shown = true ;
		if (act instanceof NativeActivity || TnkStyle.AdInterstitial.useWindowMode) {
			this.showInContainer(act) ;
		} else {
			// 일반적인 경우에 Activity에 바로 addContentView(컨테이너 화면을 생성하지 않음.)
			this.addToActivity(act) ;
		}
		this.showTime = System.currentTimeMillis() ;
		if (this.listener != null)
			this.listener.onShow() ;
	}
	
	private void showInContainer(Activity act) {
		OverlayAdContainer container = new OverlayAdContainer(this, act) ;
		container.showInWindow(this) ;
		startShowAnimation() ;
	}
	
	private void addToActivity(Activity act) {
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT) ;
		act.addContentView(this, lParams);
		startShowAnimation() ;
	}
	
	private void startShowAnimation() {
		// With an animation, onShown runs when the animation ends. Without one, it runs
		// immediately.
		if (this.showAnimationType > 1) { 
			Animation anim = AnimationFactory.getEnterAnimation(this.showAnimationType) ;
			anim.setAnimationListener(new InterstitialShowListener(this)) ;
			this.startAnimation(anim) ;
		} else {
			this.onShown() ;
		}
		// 포커스를 받아야 뒤로가기키를 처리할 수 있다.
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
		this.requestFocus();
	}
	
	/**
	 * Consumes back presses only while shown and counts them. onKeyUp then closes only after a
	 * down it saw, so an up whose down went elsewhere is ignored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (this.shown) {
				this.backPressCount++;
				return true ;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 뒤로가기키로 팝업을 닫을때는 Activity가 직접 키를 처리하지 않고 View가 직접 처리해야 한다.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// The count is reset, so the next close needs a new press. With closeOnBack false the
			// key is still consumed, so back does nothing while the ad is up.
			if (this.shown && this.backPressCount >= 1) {
				backPressCount = 0 ;
				if (closeOnBack) {
					this.closeReason = 0 ;
					removeFromParent(true) ;
				}
				return true ;
			}			
		}
		return false;
	}

	protected abstract void onRemoved() ;

	/**
	 * Stores the reason that removeFromParent later passes to onClose.
	 */
	public void removeFromParentWithCloseEvent(boolean animated, int reason) {
		this.closeReason = reason ;
		this.removeFromParent(animated) ;
	}

	@Override
	public AdLayout parentLayout() { 
		return null ; 
	}
	
	/**
	 * Closes without animation and keeps the current closeReason.
	 */
	@Override
	public void removeFromParent() {
		this.removeFromParent(false) ;
	}
	
	public void removeFromParent(boolean animated) {
		// Not attached means already removed, and closing means the exit animation is running.
		// Returning here keeps onClose from firing twice.
		if (this.getParent() == null || this.closing) return ;
		// Hide type 1 skips the exit animation and removes the view at once. With an animation the
		// view stays attached here, and AnimationEndListener gets the animation's end.
		if (animated && this.hideAnimationType != 1) {
			this.closing = true ;
			Animation anim = AnimationFactory.getExitAnimation(this.hideAnimationType) ;
			anim.setAnimationListener(new AnimationEndListener(this)) ;
			this.startAnimation(anim) ;
		} else {
			onRemoving() ;
			this.destroyThis() ;
			this.onRemoved() ;
		}
		// onClose fires as soon as removal starts, before any exit animation has finished.
		if (this.listener != null)
			this.listener.onClose(this.closeReason) ;
	}
	
	protected void onShown() { } ;
	
	protected void onRemoving() { } ;

	/**
	 * Clearing shown stops back presses from being consumed after the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.shown = false ;
	}
	
	/**
	 * Returns the parent only when it is an OverlayAdContainer. Returns null when the view was
	 * added directly to the activity or is detached.
	 */
	protected ViewGroup getContainerView() {
		ViewParent parent = this.getParent() ;
		if (parent == null) return null ;
		if (parent instanceof OverlayAdContainer) {
			return (OverlayAdContainer) parent ;
		}
		return null ;
	}

	/**
	 * An overlay container is dismissed as a whole. A plain parent only removes this view and then
	 * gives focus to the first GLSurfaceView found under it. Exceptions are logged and not thrown.
	 */
	void destroyThis() {
		ViewParent parent = this.getParent() ;
		if (parent == null) return ;
		try {
			if (parent instanceof OverlayAdContainer) {
				OverlayAdContainer container = (OverlayAdContainer) parent ;
				container.dismiss() ;
			} else if (parent instanceof ViewGroup) {
				ViewGroup container = (ViewGroup) this.getParent() ;
				container.removeView(this) ;

				View view = this.findChildOfClass(container, GLSurfaceView.class) ;
				if (view != null) {
					view.requestFocus() ;
				}
			}
		} catch (Exception ex) {
			Logger.e("DRFP " + ex.toString()) ;
		}
	}
	
	/**
	 * Searches depth-first in child order, including nested groups, and returns the first view of
	 * the class or null.
	 */
	private View findChildOfClass(ViewGroup parent, Class clazz) {
		View found = null ;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i) ;
			if (clazz.isInstance(child)) {
				found = child ;
			} else if (child instanceof ViewGroup) {
				found = this.findChildOfClass((ViewGroup) child, clazz) ;
			}
			if (found != null) break ;
		}
		return found ;
	}
	
}
