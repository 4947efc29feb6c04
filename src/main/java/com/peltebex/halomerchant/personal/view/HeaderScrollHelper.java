package com.peltebex.halomerchant.personal.view;

/**
 * HeaderScrollView's helper as the work detail names it: its scrollable container is the view's own.
 */
public final class HeaderScrollHelper {

    private HeaderScrollHelper() {
    }

    public interface ScrollableContainer extends HeaderScrollViewKt.ScrollableContainer {
    }
}
