package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's loaded ad; the stand-in never loads one.
 */
public class AppLovinAd {
}
