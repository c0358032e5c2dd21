package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain SDK's ad service that AppBrain.getAds() gives: showInterstitial would
 * show an interstitial; there are none, so it shows nothing.
 */
public class AdService {

    public boolean showInterstitial(Context context) {
        // Always false; nothing is ever shown.
        return false;
    }
}
