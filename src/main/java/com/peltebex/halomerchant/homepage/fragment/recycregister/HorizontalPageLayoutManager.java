/*
 * Lays out a RecyclerView's items as horizontal pages of rows x columns cells. itemFrame gives
 * each position a fixed cell in one long strip of pages, offsetX is how far that strip is
 * scrolled, and fill lays out just the cells that cross the visible width, shifted left by
 * offsetX. scrollHorizontallyBy and scrollToPosition keep offsetX between 0 and maxOffset, and the
 * compute methods report offsetX, one page and all pages as scroll offset, extent and range.
 */
package com.peltebex.halomerchant.homepage.fragment.recycregister;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向分页布局: items fill pages of rows x columns, row by row, and the pages lie side by side,
 * each as wide as the RecyclerView. Used with PageSnapHelper so one page shows at a time.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    /**
     * rows and columns should be positive, since itemFrame divides by them and by pageSize.
     */
    private final int rows;
    private final int columns;
    private final int pageSize;
    /**
     * Horizontal scroll of the strip in pixels, from 0 at the first page to maxOffset at the last.
     */
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.pageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getPageCount() {
        // Ceiling division: 13 items with 2 x 4 = 8 per page make (13 + 7) / 8 = 2 pages.
        return getItemCount() == 0 ? 0 : (getItemCount() + pageSize - 1) / pageSize;
    }

    private int maxOffset() {
        // Left edge of the last page, e.g. 2 pages of 800 pixels give 800; never negative, even
        // with no items.
        return Math.max(0, (getPageCount() - 1) * pageWidth());
    }

    /**
     * 第position项在整条内容中的位置
     */
    private Rect itemFrame(int position) {
        // Example with 2 rows, 4 columns, an 800 x 400 page and no padding: cells are 200 x 200,
        // and position 13 lies on page 1 at index 5, column 1, row 1, so its frame starts at left
        // 1000, top 200.
        int itemWidth = pageWidth() / columns;
        int itemHeight = pageHeight() / rows;
        int page = position / pageSize;
        int indexInPage = position % pageSize;
        int left = getPaddingLeft() + page * pageWidth() + (indexInPage % columns) * itemWidth;
        int top = getPaddingTop() + (indexInPage / columns) * itemHeight;
        return new Rect(left, top, left + itemWidth, top + itemHeight);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, all views are recycled and the scroll returns to the start.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            return;
        }
        // Pre-layout passes are skipped; only the real layout fills.
        if (state.isPreLayout()) {
            return;
        }
        // Pulls offsetX back when the page count has shrunk, e.g. after items are removed while
        // the last page is shown.
        offsetX = Math.min(offsetX, maxOffset());
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Every view goes to scrap first; visible ones are taken back by getViewForPosition and
        // the rest are recycled after the loop.
        detachAndScrapAttachedViews(recycler);
        int itemWidth = pageWidth() / columns;
        int itemHeight = pageHeight() / rows;
        for (int i = 0; i < getItemCount(); i++) {
            Rect frame = itemFrame(i);
            // Skips cells lying wholly left of 0 or right of the view's width once shifted by
            // offsetX.
            if (frame.right - offsetX < 0 || frame.left - offsetX > getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each cell is forced to the cell size, overriding the WRAP_CONTENT default params.
            lp.width = itemWidth;
            lp.height = itemHeight;
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, frame.left - offsetX, frame.top, frame.right - offsetX, frame.bottom);
        }
        // Copied to an array because recycleView removes holders from the scrap list while it is
        // being walked.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: at offset 700 with maxOffset 800, dx 300 gives target 800 and consumed 100;
        // returning less than dx tells RecyclerView the edge was reached.
        int target = Math.max(0, Math.min(offsetX + dx, maxOffset()));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Before the first layout the page width is unknown, so the call is ignored.
        if (pageWidth() <= 0) {
            return;
        }
        // Jumps to the start of the position's page, e.g. position 13 with 8 per page goes to page
        // 1.
        offsetX = Math.min((position / pageSize) * pageWidth(), maxOffset());
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // At least one page wide, so the range is never 0, even with an empty list.
        return Math.max(getPageCount(), 1) * pageWidth();
    }
}
