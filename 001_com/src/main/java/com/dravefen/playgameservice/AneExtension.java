/*
 * Entry point of the games extension. It hands AIR one shared context and keeps the static state
 * that every function reads: that context, the shared Google API client and the debug flag.
 * dispatch_event sends results back to AIR through the context, and set_log writes debug output.
 * Neither reaches AIR or the screen until createContext has run.
 */
package com.dravefen.playgameservice;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.google.android.gms.common.api.GoogleApiClient;

public class AneExtension implements FREExtension {    
	//---------------------------------------------
	// Common Data
	//---------------------------------------------
	public static Boolean IS_DEBUG = false;
	
	/**
	 * Set by the first createContext. Events sent before then are dropped, and toasts are skipped.
	 */
	public static FREContext common_fre_context = null;
	/** The one client shared by every request; ActivityPlayGameService builds it on first use. */
	public static GoogleApiClient google_api_client = null;
	
	/**
	 * Every call returns the one shared BaseContext, whatever context_id is passed; it is created
	 * on the first call only.
	 */
	public FREContext createContext(String context_id) {
		
		if (null == common_fre_context) {
			common_fre_context = new BaseContext();
		}
	
		return common_fre_context;
	}

	public void initialize() {
	}     
	/**
	 * dispose leaves the static context and client in place, so a later createContext returns the
	 * same context again.
	 */
	public void dispose() {
	}		

	//---------------------------------------------
	// Common Method
	//---------------------------------------------
	
	public static Boolean dispatch_event(String in_event, String in_data){
		
		// Returns false and drops the event while no context exists; true only means the event was
		// queued asynchronously.
		Boolean result = false;
		
		if (null != common_fre_context){
			common_fre_context.dispatchStatusEventAsync(in_event, in_data);
			result = true;
		}
		
		return result;
	}
	
	public static void set_log(String in_tag, String in_msg, Boolean in_is_use_toast_msg){
		// Logs only when IS_DEBUG is set; the toast also needs a context that has an activity.
		if (IS_DEBUG){
			Log.d(in_tag, in_msg);
			if (in_is_use_toast_msg && common_fre_context != null){
				Activity a_activity = common_fre_context.getActivity();
				if (a_activity != null) {
					Toast.makeText(a_activity, "["+in_tag+"]"+in_msg, Toast.LENGTH_SHORT).show();
				}
			}
		}		
	}
}
