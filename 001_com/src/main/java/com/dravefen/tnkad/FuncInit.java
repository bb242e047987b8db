package com.dravefen.tnkad;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tnkfactory.ad.TnkSession;

public class FuncInit implements FREFunction {
    private static final String TAG = "FuncInit";

    /**
     * All AIR functions return a FREObject, and take an array of parameters.
     * @param context AIR interface
     * @param args    Parameter array
     * @return        AIR object
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity a_activity = context.getActivity();
        if(a_activity == null) {
            return null;
        }
        try {
            String a_uid       = args[0].getAsString();
            // Set before the calls below so their logging follows it; if reading args[1] throws,
            // IS_DEBUG keeps its old value.
            AneExtension.IS_DEBUG = args[1].getAsBool();
            TnkSession.setUserName(a_activity, a_uid);
            TnkSession.enableLogging(AneExtension.IS_DEBUG);
        } catch (Exception e) {
            // This only logs when IS_DEBUG is true; AS3 gets null either way.
            AneExtension.set_log(TAG, "error:" + e.toString(), true);
        }
        return null;
    }
}
