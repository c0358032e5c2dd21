package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for the consent SDK's ConsentInformation: there is no consent server, so every update
 * request reports failure.
 */
public class ConsentInformation {
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Fails at once, unlike the SDK's server request.
        listener.onFailedToUpdateConsentInfo("no consent server");
    }

    public void setConsentStatus(ConsentStatus status) {
    }
}
