package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's obfuscated view helper t: a(view, elevation) hands on to
 * View.setElevation.
 */
public class t {

    public static void a(View view, float elevation) {
        view.setElevation(elevation);
    }
}
