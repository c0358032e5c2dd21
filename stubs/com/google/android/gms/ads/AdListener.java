package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdListener: onAdClosed() is called when an ad closes, which never happens here.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
