package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain SDK's entry point: init(context) sets it up, addTestDevice(id) adds a
 * test device, getAds() gives its ad service.
 */
public class AppBrain {

    /**
     * Empty here; the SDK sets itself up.
     */
    public static void init(Context context) {
    }

    public static void addTestDevice(String testDeviceId) {
    }

    public static AdService getAds() {
        return new AdService();
    }
}
