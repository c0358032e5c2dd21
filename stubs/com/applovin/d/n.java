package com.applovin.d;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK (obfuscated n): b(context) sets it up, c(context) gives it, and
 * N() gives its ad service.
 */
public class n {
    private static n sdk;

    public static void b(Context context) {
        c(context);
    }

    public static n c(Context context) {
        if (sdk == null) {
            sdk = new n();
        }
        return sdk;
    }

    public b N() {
        return new b();
    }
}
