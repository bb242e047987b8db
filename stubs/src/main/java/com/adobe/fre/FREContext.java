/*
 * Stand-in for the Adobe AIR runtime's Java API: an extension context. The host hands in the AIR
 * app's activity with setActivity; the status events that the extension dispatches are kept in
 * order as "code level" and can be read with getEvents.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
    private Activity activity;
    private final List<String> events = new ArrayList<String>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /**
     * Only records "code level" for getEvents, unlike AIR, which dispatches a StatusEvent to the
     * ActionScript side.
     */
    public void dispatchStatusEventAsync(String code, String level) {
        synchronized (events) {
            events.add(code + " " + level);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<String>(events);
        }
    }
}
