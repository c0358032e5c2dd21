/*
 * Never scrolls: getTotalScrollRange is fixed at 0 and every layout reports offset 0 to each
 * listener, whereas the library's bar collapses with its scroll-flagged children and reports real
 * offsets.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's AppBarLayout: a vertical bar that never scrolls away. It
 * keeps the listeners that addOnOffsetChangedListener registers and tells them its offset, 0, on each layout.
 */
public class AppBarLayout extends LinearLayout {
    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public AppBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Nothing in the bar scrolls, so the range is 0.
     */
    public final int getTotalScrollRange() {
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (OnOffsetChangedListener listener : listeners) {
            listener.onOffsetChanged(this, 0);
        }
    }

    /**
     * Told the bar's vertical offset.
     */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    /**
     * Behaviour of the content under the bar: it depends on the AppBarLayout beside it.
     */
    public static class ScrollingViewBehavior extends CoordinatorLayout.Behavior {

        public ScrollingViewBehavior() {
        }

        public ScrollingViewBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            return dependency instanceof AppBarLayout;
        }
    }
}
