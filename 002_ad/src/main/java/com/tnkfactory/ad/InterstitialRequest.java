/*
 * One pending interstitial fetch that doubles as its own timeout task. When run, it drops itself
 * from the active pool and reports -3 to the listener.
 */
package com.tnkfactory.ad;

public class InterstitialRequest extends AdRequestTask {
	
	public InterstitialAdItem adItem = null;
	final InterstitialController owner;
	
	public InterstitialRequest(InterstitialController owner, String name) {
		super(name);
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.requestQueue.removeActiveTask(this);
		if(listener != null) listener.onFailure(-3);	// timeout
	}
}
