/*
 * Declares two methods: updateData, which takes any object, and getContentView, which returns a
 * view.
 */
package com.peltebex.halomerchant.homepage.fragment.fragment;

import android.view.View;

public interface PageView {

    void updateData(Object obj);

    View getContentView();
}
