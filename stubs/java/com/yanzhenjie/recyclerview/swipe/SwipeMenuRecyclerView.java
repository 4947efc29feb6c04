package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for SwipeRecyclerView 1.0.x's list: a RecyclerView whose rows (made by a
 * SwipeMenuAdapter) get swipe menus from its menu creator and report menu clicks to its listener.
 * One row's menu is open at a time.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator menuCreator;
    private OnSwipeMenuItemClickListener menuItemClickListener;
    private SwipeMenuLayout openRow;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    SwipeMenuCreator getSwipeMenuCreator() {
        return menuCreator;
    }

    OnSwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return menuItemClickListener;
    }

    void onMenuOpened(SwipeMenuLayout row) {
        if (openRow != null && openRow != row && openRow.isMenuOpen()) openRow.smoothCloseMenu();
        openRow = row;
    }

    public void smoothOpenRightMenu(int position) {
        SwipeMenuLayout row = rowAt(position);
        if (row != null) row.smoothOpenRightMenu();
    }

    private SwipeMenuLayout rowAt(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView instanceof SwipeMenuLayout ? (SwipeMenuLayout) holder.itemView : null;
    }
}
