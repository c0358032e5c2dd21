package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the support library's obfuscated scrolling list ay, which
 * CustomScrollingViewBehavior asks whether it can still scroll up (View.canScrollVertically).
 */
public class ay extends View {

    public ay(Context context) {
        super(context);
    }
}
