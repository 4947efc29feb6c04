package com.peltebex.app.recyviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that pages like a ViewPager: a fling or drag settles with one item centred.
 */
public class RecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    /** Adapter position of the centred item, or 0 before there is one. */
    public int getCurrentPosition() {
        LayoutManager layout = getLayoutManager();
        View snapped = layout == null ? null : snapHelper.findSnapView(layout);
        int position = snapped == null ? NO_POSITION : getChildAdapterPosition(snapped);
        return position == NO_POSITION ? 0 : position;
    }
}
