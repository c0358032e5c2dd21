package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's ad size; INTERSTITIAL is the one the app asks for.
 */
public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
