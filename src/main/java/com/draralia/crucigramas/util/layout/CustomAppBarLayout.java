/*
 * App bar that turns raw offset callbacks into three states (EXPANDED, COLLAPSED, IDLE) and tells
 * registered listeners only when the state changes. It registers itself as its own offset listener
 * once attached, and that step requires a direct CoordinatorLayout parent.
 */
package com.draralia.crucigramas.util.layout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomAppBarLayout extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as null, so the first offset callback always notifies.
     */
    private State state;
    private List<OnStateChangedListener> listeners = new ArrayList<>();

    public CustomAppBarLayout(Context context) {
        super(context);
    }

    public CustomAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnStateChangedListener(OnStateChangedListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(State state) {
        if (listeners == null) {
            return;
        }

        for (OnStateChangedListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means fully expanded, and offsets grow negative as the bar scrolls away.
        // With a scroll range of 200, an offset of -200 gives COLLAPSED and -50 gives IDLE.
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                notifyListeners(State.EXPANDED);
            }

            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                notifyListeners(State.COLLAPSED);
            }

            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                notifyListeners(State.IDLE);
            }

            state = State.IDLE;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // Offset callbacks come from CoordinatorLayout, so the state tracking only works as its
        // direct child.
        if (layoutParams instanceof CoordinatorLayout.LayoutParams && getParent() instanceof CoordinatorLayout) {
            // register this view as its own offset listener
            addOnOffsetChangedListener(this);
        } else {
            throw new IllegalStateException("CustomAppBarLayout must be a direct child of CoordinatorLayout.");
        }
    }

    public interface OnStateChangedListener {
        void onStateChanged(State state);
    }

    public enum State {
        COLLAPSED,
        EXPANDED,
        IDLE
    }
}
