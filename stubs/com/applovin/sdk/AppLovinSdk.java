package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK: initializeSdk(context) sets it up, getInstance(context) gives it,
 * and getAdService() gives its ad service.
 */
public class AppLovinSdk {
    private static AppLovinSdk sdk;

    /**
     * The SDK initializes itself; this only makes the instance.
     */
    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (sdk == null) {
            sdk = new AppLovinSdk();
        }
        return sdk;
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }
}
