/*
 * Lays children out top to bottom as a LinearLayout and ignores what layoutDependsOn answers. The
 * library also lets a dependent child react and routes nested scrolls to behaviours, which never
 * happens here.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.draralia.crucigramas.R;

/**
 * Stand-in for the support library's CoordinatorLayout: it stacks its children vertically, gives
 * them its LayoutParams, creates the class a child names in app:layout_behavior through its
 * (Context, AttributeSet) constructor, and on each layout asks that behaviour about the child's
 * siblings through layoutDependsOn(parent, child, sibling).
 */
public class CoordinatorLayout extends LinearLayout {

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Behavior behavior = ((LayoutParams) child.getLayoutParams()).behavior;
            for (int j = 0; behavior != null && j < getChildCount(); j++) {
                if (j != i) {
                    behavior.layoutDependsOn(this, child, getChildAt(j));
                }
            }
        }
    }

    /**
     * A child's layout parameters, with the behaviour its layout_behavior names, if any.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        Behavior behavior;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoordinatorLayout_Layout);
            String name = a.getString(R.styleable.CoordinatorLayout_Layout_layout_behavior);
            a.recycle();
            if (name != null) {
                try {
                    // Takes the name as written; the library also resolves a leading dot against
                    // the app's package, which here fails as the RuntimeException below.
                    behavior = (Behavior) Class.forName(name)
                            .getConstructor(Context.class, AttributeSet.class)
                            .newInstance(context, attrs);
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException("Could not inflate Behavior subclass " + name, ex);
                }
            }
        }
    }

    /**
     * What a child's behaviour is asked: whether it depends on a sibling, and the nested-scroll
     * calls, which this stand-in never dispatches.
     */
    public static class Behavior {

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            return false;
        }

        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            return false;
        }

        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        }
    }
}
