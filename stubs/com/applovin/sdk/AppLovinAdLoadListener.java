package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's ad-load listener: failedToReceiveAd(errorCode) on failure,
 * adReceived(ad) on success.
 */
public interface AppLovinAdLoadListener {
    void failedToReceiveAd(int errorCode);

    void adReceived(AppLovinAd ad);
}
