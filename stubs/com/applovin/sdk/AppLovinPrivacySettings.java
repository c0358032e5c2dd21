package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK's privacy settings: setHasUserConsent records the user's consent,
 * which no ad uses here.
 */
public class AppLovinPrivacySettings {

    /**
     * Ignored here; the SDK stores the consent.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
