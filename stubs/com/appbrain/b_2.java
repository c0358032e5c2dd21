package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain SDK's ad service that d_2.a() gives: a(context) would show an
 * interstitial; there are none, so it shows nothing.
 */
public class b_2 {

    public boolean a(Context context) {
        return false;
    }
}
