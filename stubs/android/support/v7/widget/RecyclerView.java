package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the support library's RecyclerView, which CustomScrollingViewBehavior asks whether
 * it can still scroll up (View.canScrollVertically).
 */
public class RecyclerView extends View {

    /**
     * With nothing to scroll, canScrollVertically answers false here, unlike a real RecyclerView
     * that has items above its top.
     */
    public RecyclerView(Context context) {
        super(context);
    }
}
