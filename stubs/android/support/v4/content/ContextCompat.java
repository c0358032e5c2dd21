/*
 * Always calls Context.getDrawable, where the library reads from Resources on releases before API
 * 21.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ContextCompat: getDrawable hands on to Context.getDrawable.
 */
public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
