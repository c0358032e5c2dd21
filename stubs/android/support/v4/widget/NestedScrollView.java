/*
 * A plain FrameLayout: unlike the library class it never scrolls its child, and without an
 * AttributeSet constructor it cannot be inflated from XML.
 */
package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's NestedScrollView, whose first child
 * CustomScrollingViewBehavior unwraps.
 */
public class NestedScrollView extends FrameLayout {

    public NestedScrollView(Context context) {
        super(context);
    }
}
