/*
 * Sets up in-app billing when the runtime calls it. It copies the user id, database index, debug
 * flag and payment server URL from the arguments into the shared AneExtension fields, then builds
 * the billing helper once with the public key. Once setup succeeds it queries the inventory. The
 * inventory listener stores the result and consumes one already-owned product from the shared
 * product list, which starts the consume-then-provide chain in IapUtil. Later calls still update
 * the shared fields but skip setup because DID_INIT is already set.
 */
package com.dravefen.googleiap.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dravefen.googleiap.AneExtension;
import com.dravefen.googleiap.util.IabHelper;
import com.dravefen.googleiap.util.IabResult;
import com.dravefen.googleiap.util.Inventory;
import com.dravefen.googleiap.util.Purchase;

import java.util.ArrayList;

/**
 * [FuncIapInit] 物品商店初始化
 * 
 * 	[Input]
 * 
 *  [Output]
 *  	event_id : iap_buy
 *      status : fail, fail_verify, ok
 *      data : error_msg, sku
 *      
 * */
public class FuncIapInit implements FREFunction  {    	    
	
	private static final String TAG = "FuncIapInit";	
	private Activity appActivity_ = null;
	private Context context_ = null;
	private Inventory inventory_ = null;

    /**
     * Expects five arguments in this order: user id string, database index int, debug bool, server
     * URL string and public key string. A missing or mistyped argument throws, and the exception
     * is caught and passed to set_log. Always returns null, and results arrive later as events.
     */
    public FREObject call(FREContext context, FREObject[] args) {
    	appActivity_ = context.getActivity();
    	if (appActivity_ != null) {
    		context_ = appActivity_.getApplicationContext();
    		if (context_ != null) {
    			try {
    				AneExtension.USER_ID = args[0].getAsString();
    				AneExtension.DB_INDEX = args[1].getAsInt();
    				AneExtension.IS_DEBUG = args[2].getAsBool();
    				AneExtension.PAY_SERVER_URL = args[3].getAsString();
    				String public_key = args[4].getAsString();
    		    			
    				// The flag is set before the asynchronous setup finishes, so later calls skip
    				// setup whatever its outcome.
    				if (true != AneExtension.DID_INIT){
    					AneExtension.DID_INIT = true;
    					AneExtension.iab_instance = new IabHelper(context_, public_key);
    					AneExtension.iab_instance.startSetup(new IabHelper.OnIabSetupFinishedListener() {
    						public void onIabSetupFinished(IabResult result) {
    							Log.d(TAG, "Setup finished.");
    							if (!result.isSuccess()) {
    								AneExtension.set_log(TAG, "Problem setting up in-app billing: " + result, true);
    							}
    							else {    										
    								if (null == AneExtension.iab_instance) {
    								}
    								else {    										    										
    									AneExtension.iab_instance.enableDebugLogging(AneExtension.IS_DEBUG);
    									AneExtension.iab_instance.queryInventoryAsync(mGotInventoryListener);
    								}
    							}    								
    						}
    					});
    				}
    			} catch (Exception e){	
    				AneExtension.set_log(TAG, "error:" + e.toString(), true);
    			}
    		}				
    	}
        return null;
    }       
    
    /**
     * Walks the product list in order, consumes the first product the inventory shows as owned,
     * and then stops. Returns false when the list or the inventory is missing or the list is
     * empty, and otherwise returns true even if nothing was owned. Example: with the list [a, b,
     * c] where b and c are owned, only b is consumed.
     */
    private Boolean check_consume(){
    	AneExtension.set_log(TAG, "check consume enter", false);
    	ArrayList<String> product_id_list = AneExtension.product_id_list;  
    	if (null == product_id_list){
    		AneExtension.set_log(TAG, "check consume 1", false);
    		return false;
    	}
    	if (null == inventory_){
    		AneExtension.set_log(TAG, "check consume 2", false);
    		return false;
    	}    	    	
    	
    	int size = product_id_list.size();
    	if (0 == size) {
    		AneExtension.set_log(TAG, "check consume 3", false);
    		return false;
    	}

    	AneExtension.set_log(TAG, "product size :"+size, false);
	
    	int i = 0;
    	for (i=0; i<size; i++){   
    		String product_id = product_id_list.get(i);
    		if ("" == product_id){    			 
    		}
    		else{
    			AneExtension.set_log(TAG, "check consume :"+product_id, false);
    			Purchase a_purchase = inventory_.getPurchase(product_id);
    			if (a_purchase != null){
    				IapUtil.getIntance().consume(AneExtension.USER_ID, a_purchase);
    				break;	//only one
    			}
    		}    			
    	}

    	return true;      	
    }
       
    /**
     * Does nothing if the helper has been cleared. On success it stores the inventory first,
     * because check_consume reads it from the field.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (AneExtension.iab_instance == null) {
            	return;
            }
            
            if (true == result.isFailure()){
            	AneExtension.set_log(TAG, "Failed to query inventory: " + result, true);
            }
            else{
            	    
            	inventory_ = inventory;
            	check_consume();               	           
            	AneExtension.set_log(TAG, "init complete", true);
            }             

        }
    };
	  
}
