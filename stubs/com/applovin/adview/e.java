package com.applovin.adview;

/**
 * Stand-in for the AppLovin SDK's interstitial dialog (obfuscated e): a(ad) would show the ad; no
 * ad is ever loaded, so it shows nothing.
 */
public class e {

    public void a(com.applovin.d.a ad) {
    }
}
