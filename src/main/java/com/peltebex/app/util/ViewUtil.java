package com.peltebex.app.util;

import android.view.View;

/**
 * findViewById on a root view with the result typed by the caller; null when the root is null or
 * holds no view with that id.
 */
public class ViewUtil {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }

    public static <T extends View> T find(View root, int id) {
        return findView(root, id);
    }
}
