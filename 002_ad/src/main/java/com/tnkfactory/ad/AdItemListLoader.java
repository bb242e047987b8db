/*
 * Three static loaders, each of which creates an AdItemList, makes one API request, wraps each row
 * as an AdItem or ImageAdItem, and then calls refresh. Errors are logged and the list is returned
 * as it stands, possibly partly filled and not refreshed.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

public class AdItemListLoader {

	/**
	 * Errors are logged and set the network error as the header message; the list may be partly
	 * filled and then skips refresh.
	 */
	protected static AdItemList getItemList(Context ctx, int column) {
		AdItemList rList = new AdItemList();
		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			ValueObject result = api.requestIconAds(ctx, column);
			// The header and rows are read only from a non-empty result, but refresh runs either
			// way.
			if (result != null && result.size() > 0) {
				rList.setHeaderMessage(result.getString("hdr_msg"));
				for (int i = 0; i < result.size(); i++) {
					ValueObject obj = result.getRowAsVo(i);
					AdItem ad = new AdItem(obj);
					rList.add(ad);
				}
			}
			rList.refresh(ctx);
		} catch (Throwable e) {
			Logger.e(e.toString());
			// No answer (e.g. no network): the list's header tells so.
			rList.setHeaderMessage(AdStrings.getInstance().networkErrorMessage);
		}
		return rList;
	}

	protected static AdItemList loadItemList(Context ctx) {
		AdItemList rList = new AdItemList();
		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			ValueObject rc = api.requestAppList(ctx);
			// A null response throws inside the try, so the caller gets an empty list that was
			// never refreshed.
			for (int i = 0; i < rc.size(); i++) {
				ValueObject obj = rc.getRowAsVo(i);
				AdItem ad = new AdItem(obj);
				rList.add(ad);
			}
			rList.refresh(ctx);
		} catch (Throwable e) {
			Logger.e(e.toString());
		}
		return rList;
	}

	/**
	 * Passes count and callbackUrl to the coupon request; its rows become ImageAdItem entries.
	 */
	protected static AdItemList loadImageItemList(Context ctx, int count, String callbackUrl) {
		AdItemList rList = new AdItemList();
		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			ValueObject rc = api.requestCoupon(ctx, count, callbackUrl);
			for (int i = 0; i < rc.size(); i++) {
				ValueObject obj = rc.getRowAsVo(i);
				ImageAdItem ad = new ImageAdItem(obj);
				rList.add(ad);
			}
			rList.refresh(ctx);
		} catch (Throwable e) {
			Logger.e(e.toString());
		}
		return rList;
	}
}
