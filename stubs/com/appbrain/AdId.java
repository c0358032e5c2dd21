package com.appbrain;

/**
 * Stand-in for the AppBrain SDK's ad id. a is the id the app passes; its use doesn't show which of
 * the SDK's ids it is, so it keeps the name the app calls.
 */
public class AdId {
    public static final AdId a = new AdId();
}
