package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's obfuscated activity helper v: a(activity) hands on to
 * Activity.finishAfterTransition.
 */
public class v {

    public static void a(Activity activity) {
        activity.finishAfterTransition();
    }
}
