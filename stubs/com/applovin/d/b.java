package com.applovin.d;

/**
 * Stand-in for the AppLovin SDK's ad service, which n.N() gives: there are no ads, so every load
 * reports an error code to its listener.
 */
public class b {
    /** The code for "no ad to serve". */
    public static final int NO_FILL = 204;

    public void a(f size, d listener) {
        listener.a(NO_FILL);
    }
}
