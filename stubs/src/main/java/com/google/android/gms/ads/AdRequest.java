/*
 * Stand-in for the AdMob SDK's ad request, which is not to be had here. ERROR_CODE_INVALID_REQUEST
 * is the code of a load that fails for want of an ad unit id.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
