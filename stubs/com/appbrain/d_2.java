package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain SDK's entry point (obfuscated d_2): a(context) sets it up, a(id) adds a
 * test device, a() gives its ad service.
 */
public class d_2 {

    public static void a(Context context) {
    }

    public static void a(String testDeviceId) {
    }

    public static b_2 a() {
        return new b_2();
    }
}
