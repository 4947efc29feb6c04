package com.peltebex.halomerchant.personal.fragment;

import android.view.View;

/**
 * A page of the artisan profile: the view the profile header scrolls on into.
 */
public interface BasePersonalInterface {
    View getScrollView();

    /** The work detail's name for the same view. */
    default View getScrollableView() {
        return getScrollView();
    }
}
