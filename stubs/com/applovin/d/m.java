package com.applovin.d;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK's privacy settings (obfuscated m): a(consent, context) records the
 * user's consent, which no ad uses here.
 */
public class m {

    public static void a(boolean hasUserConsent, Context context) {
    }
}
