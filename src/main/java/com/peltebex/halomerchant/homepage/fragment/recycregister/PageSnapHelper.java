/*
 * Snaps a horizontally scrolling RecyclerView to whole pages, using the scroll offset and range
 * the view reports, as HorizontalPageLayoutManager supplies them. A fling is replaced by a smooth
 * scroll to the next or current page, and when scrolling goes idle off a page boundary the list
 * scrolls to the nearest page; only when it rests exactly on the boundary of a different page is
 * the listener told. attachToRecyclerView must come first, as scrollToPage reads recyclerView.
 */
package com.peltebex.halomerchant.homepage.fragment.recycregister;

import android.support.v7.widget.RecyclerView;

/**
 * 分页辅助: after a drag or fling the RecyclerView settles on a whole page (a page is as wide as
 * the RecyclerView), and the listener hears the index of each newly settled page.
 */
public class PageSnapHelper {

    private RecyclerView recyclerView;
    private OnPageSelectedListener listener;
    /**
     * Last page reported to the listener; page 0 is assumed at start, so first resting on page 0
     * is not reported.
     */
    private int currentPage = 0;

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    public void attachToRecyclerView(RecyclerView view) {
        recyclerView = view;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int width = recyclerView.getWidth();
                if (width <= 0 || velocityX == 0) {
                    return false;
                }
                // Integer division gives the page whose start is at or left of the offset, e.g.
                // offset 1300 at width 1000 is page 1: a forward fling goes to page 2, a backward
                // one back to page 1.
                int page = recyclerView.computeHorizontalScrollOffset() / width;
                scrollToPage(velocityX > 0 ? page + 1 : page);
                // Returning true tells RecyclerView the fling is handled, so it does not fling on
                // its own.
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getWidth() <= 0) {
                    return;
                }
                int offset = rv.computeHorizontalScrollOffset();
                int width = rv.getWidth();
                // Off a boundary the list is scrolled to the nearest page, e.g. 1600 / 1000 rounds
                // to page 2; the listener hears of it when that scroll goes idle on the boundary.
                if (offset % width != 0) {
                    scrollToPage(Math.round(offset * 1f / width));
                } else if (offset / width != currentPage) {
                    currentPage = offset / width;
                    if (listener != null) {
                        listener.onPageSelected(currentPage);
                    }
                }
            }
        });
    }

    private void scrollToPage(int page) {
        int width = recyclerView.getWidth();
        // Page count is the range divided by the width, rounded up, e.g. 3000 / 1000 = 3, so a
        // requested page 5 is clamped to 2.
        int pageCount = (recyclerView.computeHorizontalScrollRange() + width - 1) / width;
        page = Math.max(0, Math.min(page, pageCount - 1));
        // Scroll distance is the target page's start minus the current offset.
        recyclerView.smoothScrollBy(page * width - recyclerView.computeHorizontalScrollOffset(), 0);
    }
}
