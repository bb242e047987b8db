/*
 * Entry point of the ad extension. It creates one context on first request and keeps it in a
 * static field. dispatch_event sends results to AIR through that context, and set_log uses its
 * activity for toasts. IS_DEBUG gates all logging.
 */
package com.dravefen.unityads;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AneExtension implements FREExtension {
	/**
	 * Stays false until FuncInit copies AIR's debug flag here. Until then, set_log writes nothing.
	 */
	public static Boolean IS_DEBUG = false;
	public static FREContext common_fre_context = null;

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		// The first context is cached and returned whatever contextType is asked for, so every
		// function and dispatch_event share one context.
		if(common_fre_context != null) {
			return common_fre_context;
		}
		// Stays set for the life of the process; dispose does not clear it.
		common_fre_context = new BaseContext();
		return common_fre_context;
	}

	@Override
	public void dispose() {
	}

	/**
	 * Dispatch event to AS3
	 * @param in_event event type
	 * @param in_data data
	 * @return Dispatch success or fail
	 */
	public static Boolean dispatch_event(String in_event, String in_data) {
		if(common_fre_context == null) {
			// Without a context the event is dropped, and callers can only tell from the false
			// result.
			return false;
		}
		else {
			// The event is queued for AIR and may arrive after this returns.
			common_fre_context.dispatchStatusEventAsync(in_event, in_data);
			return true;
		}
	}

	/**
	 * set log
	 * @param in_tag tag
	 * @param in_msg msg
	 * @param in_is_use_toast_msg is use toast msg
	 */
	public static void set_log(String in_tag, String in_msg, Boolean in_is_use_toast_msg) {
		if(!IS_DEBUG) {
			return;
		}
		Log.d(in_tag, in_msg);
		if(in_is_use_toast_msg) {
			if(common_fre_context != null) {
				Activity a_activity = common_fre_context.getActivity();
				if(a_activity != null) {
					Toast.makeText(a_activity, "[" + in_tag + "]" + in_msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
