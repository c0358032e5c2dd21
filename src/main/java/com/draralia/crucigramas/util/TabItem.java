/*
 * Serializable tab description holding a title or title resource, the Fragment class to show and
 * string extras for it.
 */
package com.draralia.crucigramas.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class TabItem implements Serializable {
    private String[] extras;
    private String title;
    private int titleResId;
    private Class<? extends Fragment> fragmentClass;

    public TabItem(String title, Class<? extends Fragment> fragmentClass, String[] extras) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.extras = extras;
    }

    public String getTitle(Context context) {
        // A null title falls back to looking up titleResId as a string resource.
        return title != null ? title : context.getResources().getString(titleResId);
    }
}
