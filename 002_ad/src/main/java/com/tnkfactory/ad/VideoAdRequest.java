package com.tnkfactory.ad;

public class VideoAdRequest extends AdRequestTask {

	public VideoAdItem item = null;
	/** the ad is loaded again after it is shown, and a failed load is retried */
	public boolean repeat = false;
	final VideoAdManager manager;
	
	public VideoAdRequest(VideoAdManager manager, String name) {
		super(name);
		this.manager = manager;
	}

	/**
	 * Running this removes the request from the active tasks and reports failure -3.
	 */
	@Override
	public void run() {
		manager.requestQueue.removeActiveTask(this);
		if (listener != null) {
			listener.onFailure(-3);
		}
	}
}
