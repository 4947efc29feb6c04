package com.leochuan;

import android.content.Context;

/** Stand-in for GalleryLayoutManager (com.leochuan): a pager-like row of full-size items. */
public class GalleryLayoutManager extends ViewPagerLayoutManager {
    private final int itemSpace;

    public GalleryLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL);
        this.itemSpace = itemSpace;
    }
}
