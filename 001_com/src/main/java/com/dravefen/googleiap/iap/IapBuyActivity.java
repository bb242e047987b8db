/*
 * Runs one purchase as a short-lived activity. It reads the product id, request code and payload
 * from the launching intent, starts the billing purchase flow, and passes activity results back to
 * the shared helper so the purchase listener fires. A failed purchase is reported as a fail event,
 * and a successful one is handed to IapUtil for consumption, which reports the final outcome
 * later. The activity finishes itself on every listener path.
 */
package com.dravefen.googleiap.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dravefen.googleiap.AneExtension;
import com.dravefen.googleiap.util.IabHelper;
import com.dravefen.googleiap.util.IabResult;
import com.dravefen.googleiap.util.Purchase;

public class IapBuyActivity extends Activity {	
	
	private static final String TAG = "IapBuyAc";	
	
	private String product_id_ = "";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		Intent a_intent = this.getIntent(); 
		product_id_ = a_intent.getStringExtra("product_id");
		// When the intent has no request_id, 123456 is used as the request code for the purchase
		// flow.
		int request_id = a_intent.getIntExtra("request_id", 123456);
		String payload = a_intent.getStringExtra("payload");
		
		AneExtension.set_log(TAG, "[IapBuyAc] create", false);
		
		
		// Only an empty payload is rejected here, with the event data fail|payload_null. A null
		// payload does not equal the empty string, so it goes on to the purchase flow.
		if ("".equals(payload)) { 
			Toast.makeText(this, "[FuncIapBuy] payload fail", Toast.LENGTH_SHORT).show();
			AneExtension.dispatch_event(IapUtil.EVENT_ID, IapUtil.BUY_RESULT_FAIL+"|"+IapUtil.BUY_RESULT_FAIL_REASON_PAYLOAD_NULL);
			finish();
		} else { 					                         
			//todo:request id 和 payload 綁在一起比較好
			AneExtension.iab_instance.launchPurchaseFlow(this, product_id_, request_id, mPurchaseFinishedListener, payload); 
		} 		
	}	
	
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      
	   if (null == AneExtension.iab_instance) {
	   }
	   else {
		   // The helper returns false for results it does not handle, and only those go to the
		   // default handling.
		   if (!AneExtension.iab_instance.handleActivityResult(requestCode, resultCode, data)) {     
	           super.onActivityResult(requestCode, resultCode, data);
		   }
	   }            
   }    
   
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
        	if (null == AneExtension.iab_instance) {
        		AneExtension.dispatch_event(IapUtil.EVENT_ID, IapUtil.BUY_RESULT_FAIL+"|"+IapUtil.BUY_RESULT_FAIL_REASON_INSTANCE_NULL);
    			finish();
        	}
        	else {        		
		        if (true == result.isFailure() || purchase == null) {
		        	AneExtension.dispatch_event(IapUtil.EVENT_ID, IapUtil.BUY_RESULT_FAIL+"|"+result);
		        	finish();
		        } else {	        	
		        	//1. consume
		        	IapUtil.getIntance().consume(AneExtension.USER_ID, purchase);
		        	finish();
		        }
        	}       	        
       }
   };    
	
}
