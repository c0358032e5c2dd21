package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's MobileAds set-up; there is no SDK to set up.
 */
public class MobileAds {

    /**
     * Does nothing here.
     */
    public static void initialize(Context context, String appId) {
    }
}
