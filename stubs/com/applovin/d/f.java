package com.applovin.d;

/**
 * Stand-in for the AppLovin SDK's ad size (obfuscated f); c is the interstitial size.
 */
public class f {
    public static final f c = new f();
}
