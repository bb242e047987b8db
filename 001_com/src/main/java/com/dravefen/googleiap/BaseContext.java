/*
 * Builds the table of native in-app billing functions the AIR runtime can call. Each getFunctions
 * call makes a new map holding new init, buy and set_product_id_list function objects.
 */
package com.dravefen.googleiap;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.dravefen.googleiap.iap.FuncIapBuy;
import com.dravefen.googleiap.iap.FuncIapInit;
import com.dravefen.googleiap.iap.FuncSetProductIdList;

import java.util.HashMap;
import java.util.Map;

/**
 * The context the billing extension hands to AIR. dispose has nothing to release.
 */
public class BaseContext extends FREContext {
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Keys are the names the AIR side calls these functions by.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("init", new FuncIapInit());
		functionMap.put("buy", new FuncIapBuy());
		functionMap.put("set_product_id_list", new FuncSetProductIdList());

		return functionMap;
	}
}
