package com.applovin.d;

/**
 * Stand-in for the AppLovin SDK's ad-load listener (obfuscated d): a(errorCode) on failure,
 * a(ad) on success.
 */
public interface d {
    void a(int errorCode);

    void a(a ad);
}
