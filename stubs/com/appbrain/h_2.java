package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain SDK's interstitial builder (obfuscated h_2): a() creates it, a(id)
 * sets its ad id, a(context) preloads and b(context) shows. No ad ever loads, so b() is false.
 */
public class h_2 {

    public static h_2 a() {
        return new h_2();
    }

    public h_2 a(a_2 adId) {
        return this;
    }

    public void a(Context context) {
    }

    public boolean b(Context context) {
        return false;
    }
}
