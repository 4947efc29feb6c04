package com.leochuan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for ViewPagerLayoutManager (com.leochuan): a list laid out like a pager. Items sit in a
 * row (or column) with the current one in the middle; subclasses shape the items by their distance
 * from the middle, and the listener is told the page that comes to rest in the middle.
 */
public abstract class ViewPagerLayoutManager extends LinearLayoutManager {

    /** Told the page that settles in the middle, and the scroll state. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private RecyclerView recyclerView;
    private OnPageChangeListener listener;
    private boolean infinite;
    private int maxVisibleItemCount = -1;
    private int distanceToBottom = -1;
    private int currentPosition = -1;

    protected ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Kept only: this stand-in does not wrap round. */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    /** Kept only: every item in view is laid out. */
    public void setMaxVisibleItemCount(int count) {
        maxVisibleItemCount = count;
    }

    /** Kept only. */
    public void setDistanceToBottom(int distance) {
        distanceToBottom = distance;
    }

    public int getCurrentPosition() {
        return Math.max(currentPosition, 0);
    }

    /** Shapes one item; fraction is how many item sizes its centre lies from the middle (0 = centred). */
    protected void transformChild(View child, float fraction) {
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        centreFirstItem();
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (listener != null) listener.onPageScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) return;
        View centre = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            float distance = Math.abs(distanceFromMiddle(getChildAt(i)));
            if (distance < best) {
                best = distance;
                centre = getChildAt(i);
            }
        }
        if (centre != null && getPosition(centre) != currentPosition) {
            currentPosition = getPosition(centre);
            if (listener != null) listener.onPageSelected(currentPosition);
        }
    }

    /** Pads the list so that an item at the start edge sits in the middle, as in a pager. */
    private void centreFirstItem() {
        if (recyclerView == null || getChildCount() == 0) return;
        View child = getChildAt(0);
        boolean horizontal = getOrientation() == HORIZONTAL;
        int size = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
        final int pad = Math.max(0, ((horizontal ? getWidth() : getHeight()) - size) / 2);
        final RecyclerView rv = recyclerView;
        if (horizontal ? rv.getPaddingLeft() == pad && rv.getPaddingRight() == pad
                : rv.getPaddingTop() == pad && rv.getPaddingBottom() == pad) return;
        final boolean h = horizontal;
        rv.post(new Runnable() {
            @Override public void run() {
                rv.setClipToPadding(false);
                if (h) rv.setPadding(pad, rv.getPaddingTop(), pad, rv.getPaddingBottom());
                else rv.setPadding(rv.getPaddingLeft(), pad, rv.getPaddingRight(), pad);
            }
        });
    }

    private float distanceFromMiddle(View child) {
        if (getOrientation() == HORIZONTAL) {
            float centre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            return (centre - getWidth() / 2f) / Math.max(1, getDecoratedMeasuredWidth(child));
        }
        float centre = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
        return (centre - getHeight() / 2f) / Math.max(1, getDecoratedMeasuredHeight(child));
    }

    private void transformChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            transformChild(getChildAt(i), distanceFromMiddle(getChildAt(i)));
        }
    }
}
