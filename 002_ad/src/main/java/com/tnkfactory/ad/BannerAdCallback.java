/*
 * Reports how a banner load ended: success, or failure with an error code.
 */
package com.tnkfactory.ad;

interface BannerAdCallback extends AdListener {

	void notifySuccess();
	
	void notifyFailure(int errorCode);
	
}
