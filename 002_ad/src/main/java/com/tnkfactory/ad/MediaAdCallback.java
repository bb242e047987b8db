/*
 * Events raised by a media ad screen. Each implementation decides on finishing and tracking, and
 * on what onAdShown's boolean reports.
 */
package com.tnkfactory.ad;

public interface MediaAdCallback {
	
	public void onAdImpression(ImageAdItem ad) ;
	
	public void onAdClicked(ImageAdItem ad) ;

	public void onCloseClicked() ;

	public void onCloseWithResult(int result) ;
	
	public boolean onAdShown(ImageAdItem ad) ;

}
