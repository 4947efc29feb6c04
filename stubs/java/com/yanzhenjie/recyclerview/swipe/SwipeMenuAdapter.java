package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for SwipeRecyclerView 1.0.x's adapter: the app makes each row's content view; when the
 * list has a menu creator that gives the row menu items, the content is wrapped in a row that
 * swipes to show them.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = list.getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu left = new SwipeMenu();
                SwipeMenu right = new SwipeMenu();
                creator.onCreateMenu(left, right, viewType);
                if (!left.getMenuItems().isEmpty() || !right.getMenuItems().isEmpty()) {
                    content = new SwipeMenuLayout(list, content, left, right);
                }
            }
        }
        return onCompatCreateViewHolder(content, viewType);
    }
}
