/*
 * Starts a purchase for AIR. It first checks that init has run and left a billing helper in the
 * shared extension state. It then packs the product id, payload and optional request id into an
 * intent and launches IapBuyActivity, which carries out the purchase and reports back.
 */
package com.dravefen.googleiap.iap;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dravefen.googleiap.AneExtension;

/**
 * [FuncIapBuy] buys a product in IapBuyActivity
 *
 * 	[Input]
 * 		product id, payload, request id (optional)
 *
 *  [Output]
 *  	event_id : iap_buy
 *      status : fail (need_init here; the rest from IapBuyActivity and IapUtil), fail_verify, ok
 */
public class FuncIapBuy implements FREFunction {

	private static final String TAG = "FuncIapBuy";

	public FREObject call(FREContext context, FREObject[] args) {
		// Both the init flag and the helper must be set. Otherwise AIR gets the buy-fail event
		// with the need-init reason, and nothing starts.
		if (true != AneExtension.DID_INIT || null == AneExtension.iab_instance) {
			AneExtension.dispatch_event(IapUtil.EVENT_ID, IapUtil.BUY_RESULT_FAIL+"|"+IapUtil.BUY_RESULT_FAIL_REASON_NEED_INIT);
			return null;
		}
		Activity appActivity = context.getActivity();
		if (appActivity != null) {
			try {
				Intent a_intent = new Intent(appActivity, IapBuyActivity.class);
				a_intent.putExtra("product_id", args[0].getAsString());
				a_intent.putExtra("payload", args[1].getAsString());
				// The request id is added only when a third argument is given, so otherwise the
				// activity finds no such extra.
				if (args.length > 2) {
					a_intent.putExtra("request_id", args[2].getAsInt());
				}
				appActivity.startActivity(a_intent);
			} catch (Exception e){
				AneExtension.set_log(TAG, "error:" + e.toString(), true);
			}
		}
		return null;
	}
}
