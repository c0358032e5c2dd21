package com.applovin.adview;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK's interstitial factory (obfuscated d): a(sdk, context) creates the
 * dialog.
 */
public class d {

    public static e a(com.applovin.d.n sdk, Context context) {
        return new e();
    }
}
