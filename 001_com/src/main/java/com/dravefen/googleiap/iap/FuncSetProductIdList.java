/*
 * Replaces the shared product id list with the string arguments AIR passes, keeping their order.
 */
package com.dravefen.googleiap.iap;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dravefen.googleiap.AneExtension;

import java.util.ArrayList;

/**
 * [FuncSetProductIdList] the product ids that init checks for owned purchases to consume
 *
 * 	[Input]
 * 		product ids, one string argument each
 */
public class FuncSetProductIdList implements FREFunction {

	private static final String TAG = "FuncSetProductIdList";

	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// The list is built in full before it is stored. A failing argument therefore leaves
			// the previous list untouched, and a call with no arguments stores an empty list.
			ArrayList<String> product_id_list = new ArrayList<String>();
			for (FREObject arg : args) {
				product_id_list.add(arg.getAsString());
			}
			AneExtension.product_id_list = product_id_list;
		} catch (Exception e){
			AneExtension.set_log(TAG, "error:" + e.toString(), true);
		}
		return null;
	}
}
