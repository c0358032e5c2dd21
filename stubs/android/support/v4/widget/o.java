package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's obfuscated scroll container o, whose first child
 * CustomScrollingViewBehavior unwraps.
 */
public class o extends FrameLayout {

    public o(Context context) {
        super(context);
    }
}
