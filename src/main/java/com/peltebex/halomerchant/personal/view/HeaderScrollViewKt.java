package com.peltebex.halomerchant.personal.view;

import android.view.View;

/**
 * Companion of HeaderScrollView: the page that scrolls on once the header is scrolled away.
 */
public final class HeaderScrollViewKt {

    private HeaderScrollViewKt() {
    }

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
