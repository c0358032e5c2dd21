package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's ad service, which AppLovinSdk.getAdService() gives: there are no
 * ads, so every load reports an error code to its listener.
 */
public class AppLovinAdService {
    /** The code for "no ad to serve". */
    public static final int NO_FILL = 204;

    /**
     * Fails at once; the SDK loads asynchronously.
     */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        listener.failedToReceiveAd(NO_FILL);
    }
}
