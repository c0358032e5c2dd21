package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

/**
 * Stand-in for the AppLovin SDK's interstitial dialog: showAndRender(ad) would show the ad; no ad
 * is ever loaded, so it shows nothing.
 */
public class AppLovinInterstitialAdDialog {

    /**
     * Empty here; the SDK shows the ad.
     */
    public void showAndRender(AppLovinAd ad) {
    }
}
