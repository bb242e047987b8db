package com.tnkfactory.ad;

import android.content.Context;

import java.io.IOException;

/** Info about the current Advertising ID, if available. */
public class AdvertisingIdInfo {
	private String id = null;
	private boolean limited = false;  // 광고 추적 제한 여부

	AdvertisingIdInfo(String id, boolean isLimited) {
		this.id = id;
		this.limited = isLimited;
	}

	/** Get the advertising ID. */
	public String getId() {
		return id;
	}

	/** Get the value of the "limit ad tracking" setting */
	public boolean isLimited() {
		return limited;
	}

    /**
     * Delegates to AdIdProvider. An IOException reaches the caller.
     */
    public static AdvertisingIdInfo requestIdInfo(Context context) throws IOException {
        return AdIdProvider.getIdInfo(context);
    }
}
