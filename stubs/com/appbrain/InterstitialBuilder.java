package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain SDK's interstitial builder: create() creates it, setAdId(id) sets its
 * ad id, preload(context) preloads and show(context) shows. No ad ever loads, so show is false.
 */
public class InterstitialBuilder {

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public void preload(Context context) {
    }

    /**
     * Always false, since preload loads nothing.
     */
    public boolean show(Context context) {
        return false;
    }
}
