/*
 * Completes a purchase in two asynchronous steps and reports it to the runtime as iap_buy events,
 * whose data is a status, a pipe and a detail. consume asks the shared billing helper to consume
 * the purchase, and its listener then calls provide. provide posts the purchase details to the
 * payment server on a background task and sends ok|sku or fail_verify|sku depending on the reply.
 * A failed consume is sent as fail|consume_fail. All callers use one shared instance through
 * getIntance.
 */
package com.dravefen.googleiap.iap;

import android.os.AsyncTask;

import com.dravefen.googleiap.AneExtension;
import com.dravefen.googleiap.util.IabHelper;
import com.dravefen.googleiap.util.IabResult;
import com.dravefen.googleiap.util.Purchase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IapUtil {	
	
	private static final String TAG = "IapUtil";
	
	//ane event
	public static final String EVENT_ID = "iap_buy";
	public static final String BUY_RESULT_OK = "ok";
	public static final String BUY_RESULT_FAIL = "fail";
	public static final String BUY_RESULT_FAIL_VERIFY = "fail_verify";	
	public static final String BUY_RESULT_FAIL_REASON_INSTANCE_NULL = "instance_null";
	public static final String BUY_RESULT_FAIL_REASON_NEED_INIT = "need_init";
	public static final String BUY_RESULT_FAIL_REASON_COMSUME_FAIL = "consume_fail";
	public static final String BUY_RESULT_FAIL_REASON_PAYLOAD_NULL = "payload_null";	
	
	
	private static final IapUtil instance_ = new IapUtil();
	
	private IapUtil(){
	}
	
	public static IapUtil getIntance(){		
		return instance_;
	}
	
	/**
	 * Runs the server check off the main thread. The event is dispatched from the background
	 * thread, and onPostExecute does nothing.
	 */
	public void provide(final String in_user_id, final Purchase in_purchase){
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String sku = in_purchase.getSku();
				boolean result = provide_internal(in_user_id, in_purchase);
				if(false == result){
					AneExtension.dispatch_event(IapUtil.EVENT_ID, IapUtil.BUY_RESULT_FAIL_VERIFY+"|"+sku);
				}
				else{
					AneExtension.dispatch_event(IapUtil.EVENT_ID, IapUtil.BUY_RESULT_OK+"|"+sku);
				}
				return "";
			}
	    		
			@Override
			protected void onPostExecute(String msg) {    		        	    		
			}
		}.execute(null, null, null);				        	
	}
	
	/**
	 * Returns false without any request when the user id is empty or the purchase is null. It also
	 * returns false when any exception occurs, such as a malformed PAY_SERVER_URL, a network error
	 * or a null value from the purchase.
	 */
	private boolean provide_internal(String in_user_id, Purchase in_purchase){
		
		boolean result = false;
		
		if ("".equals(in_user_id)){
			return result;
		} 
		
		if (null == in_purchase){
			return result;
		}
		
		try {			
			String url_path = AneExtension.PAY_SERVER_URL;
			URL url = new URL(url_path);
			HttpURLConnection url_con = (HttpURLConnection)url.openConnection();
			url_con.setRequestMethod("POST");
			url_con.setDoInput(true);
			url_con.setDoOutput(true);			
			url_con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");						
			
			
			/**
			uid : user_id
			db_idx : DB_INDEX
			signature : checkout.signature
			product_id : checkout.product_id
			package_name : checkou.package_name
			*/						
			
			String post_data = "uid={0}&db_idx={1}&product_id={2}&signature={3}&payload={4}&token={5}&package_name={6}";
			// Each placeholder is replaced by plain text substitution, so user 42 and index 3 give
			// a body that starts uid=42&db_idx=3&product_id=....
			post_data = post_data.replace("{0}", in_user_id);
			post_data = post_data.replace("{1}", String.valueOf(AneExtension.DB_INDEX));
			post_data = post_data.replace("{2}", in_purchase.getSku());
			post_data = post_data.replace("{3}", in_purchase.getSignature());
			post_data = post_data.replace("{4}", in_purchase.getDeveloperPayload());
			post_data = post_data.replace("{5}", in_purchase.getToken());
			post_data = post_data.replace("{6}", in_purchase.getPackageName());						
			
			OutputStream out_stream = url_con.getOutputStream();			
			out_stream.write(post_data.getBytes());	
			out_stream.flush();
			out_stream.close();
					        
			//=========================================
			//2. read data
			//=========================================
	        BufferedReader buff_reader = new BufferedReader( new InputStreamReader(url_con.getInputStream()));	        
			String temp_str = "";
			String result_str = "";
	        // Only the last line of the response is kept, so a two-line reply whose second line is
	        // ok counts as success.
	        while ((temp_str = buff_reader.readLine()) != null){
	        	result_str = temp_str;	        	
	        }	            						        
	                               
	    	AneExtension.set_log(TAG, "provide result : "+result_str, false);
	    	
		    result = true;
			// Success needs the exact text ok. Any other reply, including an empty one, gives
			// false.
			if(true == result_str.equals("ok")){				
			} else {
				result = false;
			}
			
		} catch (Exception e){
		}
		
		return result;
	}	
	
	/**
	 * Returns true as soon as consumption is requested, not when it finishes. An empty user id or
	 * a null purchase returns false and sends no event.
	 */
	public boolean consume(String in_user_id, Purchase in_purchase){
		
		boolean result = false;
		if  ("".equals(in_user_id)) {			
		} else if (null == in_purchase){
		} else {
			AneExtension.iab_instance.consumeAsync(in_purchase, mConsumeFinishedListener);
			result = true;
		}
		
		return result;
	}
	
    /**
     * Called when the helper finishes consuming. A successful consume with a purchase leads to the
     * server check, and any other outcome reports fail|consume_fail.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {    
        	AneExtension.set_log(TAG, "onConsumeFinished", false);
        	if (null == AneExtension.iab_instance) {
        		AneExtension.dispatch_event(IapUtil.EVENT_ID, IapUtil.BUY_RESULT_FAIL+"|"+IapUtil.BUY_RESULT_FAIL_REASON_INSTANCE_NULL);
        	}
        	else {
	            if (result.isSuccess() && purchase != null) {
		            //check-out	    	       	
	            	IapUtil.getIntance().provide(AneExtension.USER_ID, purchase);		            
	            } else {	
		            //consume fail	     
		            AneExtension.dispatch_event(IapUtil.EVENT_ID, IapUtil.BUY_RESULT_FAIL+"|"+IapUtil.BUY_RESULT_FAIL_REASON_COMSUME_FAIL);
		        }                        
        	}	        	            
        }
    };
	
}
