package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's ConsentStatus.
 */
public enum ConsentStatus {
    /**
     * The SDK also has UNKNOWN.
     */
    PERSONALIZED,
    NON_PERSONALIZED
}
