/*
 * Drives the app bar's elevation from the scroll position of a RecyclerView inside a
 * CoordinatorLayout. layoutDependsOn stores the AppBarLayout dependency and registers this
 * behavior as a layout listener on the parent. After that, onNestedPreScroll compares the list's
 * position with the cached elevated flag and calls setElevation only when the state flips.
 * onLayoutChange flattens the bar and resets the flag, so each layout pass starts unelevated until
 * the next scroll.
 */
package com.draralia.crucigramas.util;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.draralia.crucigramas.R;

/**
 * Tracks whether the scrolling content can still move up and, on each change, passes the
 * toolbar_elevation dimension or 0 to the stored app bar's elevation.
 */
public class CustomScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior implements View.OnLayoutChangeListener {
    /**
     * Last state written to the app bar; it lets onNestedPreScroll skip calls when nothing has
     * changed.
     */
    private boolean elevated;
    private boolean enabled = true;
    /**
     * Stays null until layoutDependsOn meets an AppBarLayout, and until then setElevation does
     * nothing.
     */
    private View appBarLayout;

    public CustomScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollingViewBehavior() {
        super();
    }

    private static float getToolbarElevation(Context context) {
        return context.getResources().getDimension(R.dimen.toolbar_elevation);
    }

    private void setElevation(boolean elevation, Context context) {
        if (appBarLayout == null) {
            return;
        }

        appBarLayout.setElevation(elevation ? getToolbarElevation(context) : 0);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        if (enabled) {
            // A NestedScrollView whose first child is a RecyclerView is unwrapped, so that inner list
            // decides the state.
            if (target instanceof NestedScrollView && ((NestedScrollView) target).getChildCount() > 0 && ((NestedScrollView) target).getChildAt(0) instanceof RecyclerView) {
                target = ((NestedScrollView) target).getChildAt(0);
            }

            if (target instanceof RecyclerView) {
                // Direction -1 asks about upward scrolling, so this is true once the list has
                // moved away from its top.
                boolean canScrollUp = target.canScrollVertically(-1);
                if (!canScrollUp) {
                    // The app bar is only changed while the child is attached to a parent.
                    if (elevated && child.getParent() != null) {
                        setElevation(false, child.getContext());
                    }
                } else {
                    if (!elevated && child.getParent() != null) {
                        setElevation(true, child.getContext());
                    }
                }

                // Updated even when the app bar call was skipped, so the next scroll event
                // compares against the real position.
                elevated = canScrollUp;
            }
        }

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Runs for every sibling the coordinator checks, so the registration is repeated on each
        // call.
        parent.addOnLayoutChangeListener(this);

        if (dependency instanceof AppBarLayout) {
            appBarLayout = dependency;
        }

        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Accepting every purely vertical nested scroll makes sure onNestedPreScroll is reached
        // even when the superclass declines.
        return (nestedScrollAxes == View.SCROLL_AXIS_VERTICAL) || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // With enabled at its default of true, this writes 0 and clears elevated; for example, a
        // relayout while scrolled down drops the shadow until the list scrolls again.
        setElevation(!(enabled), v.getContext());
        elevated = !(enabled);
    }
}
