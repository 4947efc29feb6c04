/*
 * Wraps a list adapter so that fixed header holders come before the data rows and fixed footer
 * holders come after them, all in one RecyclerView position space. getItemViewType,
 * onCreateViewHolder and onBindViewHolder each decide whether a position is a header, data or
 * footer position. Data positions are shifted down by the header count before they reach
 * BaseListAdapter. Header and footer holders are ready-made instances wrapped in TypedHolder and
 * are handed back from onCreateViewHolder by matching viewType. An optional empty view is shown or
 * hidden each time the item count is read, and a gesture callback raises a fast-scroll flag.
 */
package com.peltebex.halomerchant.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.baserooter.recyrule.BaseListAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头尾的RecycleView适配器
 */
public class HeaderFooterAdapter<V extends RecyclerView.ViewHolder> extends BaseListAdapter implements GestureDetector.OnGestureListener {

    /**
     * Header and footer viewType constants. Every header and footer position reports to
     * RecyclerView the viewType its TypedHolder was registered with.
     */
    public static final int headerViewType = 101;
    public static final int footerViewType = 102;
    /**
     * Header holders in display order; list index i is adapter position i.
     */
    private final List<TypedHolder> headers;
    /**
     * Footer holders in display order; list index i sits at adapter position headers.size() + data
     * count + i.
     */
    private final List<TypedHolder> footers;
    private final Context context;
    /**
     * Null until setEmptyView is called; after that its visibility follows whether dataList is
     * empty.
     */
    private View emptyView;
    /**
     * Set true by onScroll; only setFastScrolling(false) clears it again.
     */
    private boolean fastScrolling;
    /**
     * Kept so that counts and footer offsets can be computed from its current size.
     */
    private List<? extends RecyclerItem> dataList;

    public boolean getFastScrolling() {
        return fastScrolling;
    }

    public void setFastScrolling(boolean fastScrolling) {
        this.fastScrolling = fastScrolling;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only the vertical distance between the two events is tested. Once it passes 4000 the
        // flag is set and stays set. Returning false leaves the event unconsumed.
        if (Math.abs(distanceY) > 4000) setFastScrolling(true);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public HeaderFooterAdapter(Context context, List<? extends RecyclerItem> dataList) {
        super(dataList);
        this.dataList = dataList;
        this.context = context;
        headers = new ArrayList<>();
        footers = new ArrayList<>();
    }

    public Context getContext() {
        return context;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Visibility is applied at once so the view is correct before the next getItemCount call;
        // emptyView must not be null here.
        if (getDataCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public int getDataCount() {
        int count = dataList.size();
        return count;
    }

    @Override
    public final int getItemCount() {
        // Example: 2 headers, 5 data items and 1 footer give 8 positions, with headers at 0–1,
        // data at 2–6 and the footer at 7.
        int count = headers.size() + getDataCount() + footers.size();
        if (emptyView != null) {
            if (getDataCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        return count;
    }

    // region headers

    public TypedHolder addHeader(int viewType, V holder) {
        TypedHolder header = new TypedHolder<>(viewType, holder);
        addHeaderHolder(header);
        return header;
    }

    public void addHeaderHolder(TypedHolder header) {
        headers.add(header);
        // The new header is last in headers, so its adapter position is headers.size() - 1, and
        // data and footers move down by one.
        notifyItemInserted(headers.size() - 1);
    }

    public void removeHeader(int viewType) {
        // Matches are collected first so the list is not changed while it is being walked; every
        // header with this viewType is removed.
        List<TypedHolder> removeList = new ArrayList<>();
        for (int i = 0; i < headers.size(); i++) {
            TypedHolder header = headers.get(i);
            if (header.viewType == viewType) {
                removeList.add(header);
            }
        }

        for (TypedHolder header : removeList) {
            // The index is looked up again after each earlier removal, so each notification uses
            // the current position.
            int position = headers.indexOf(header);
            headers.remove(header);
            notifyItemRemoved(position);
        }
    }

    public void removeHeaderHolder(TypedHolder holder) {
        int position = headers.indexOf(holder);
        // A holder that is not in the list gives -1 and is ignored.
        if (position >= 0) {
            headers.remove(position);
            notifyItemRemoved(position);
        }
    }

    // endregion headers

    // region footers

    public TypedHolder addFooter(int viewType, V holder) {
        TypedHolder footer = new TypedHolder<>(viewType, holder);
        addFooterHolder(footer);
        return footer;
    }

    public void addFooterHolder(TypedHolder footer) {
        footers.add(footer);
        // getItemCount already includes the new footer, so its last position is the footer's
        // position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooter(int viewType) {
        List<TypedHolder> removeList = new ArrayList<>();
        for (int i = 0; i < footers.size(); i++) {
            TypedHolder footer = footers.get(i);
            if (footer.viewType == viewType) {
                removeList.add(footer);
            }
        }

        for (TypedHolder footer : removeList) {
            int position = footers.indexOf(footer);
            footers.remove(footer);
            // The footer index is offset by headers and data; e.g. 2 headers, 5 data items and
            // footer index 0 give adapter position 7.
            notifyItemRemoved(headers.size() + getDataCount() + position);
        }
    }

    public void removeFooterHolder(TypedHolder footer) {
        int position = footers.indexOf(footer);
        if (position >= 0) {
            footers.remove(position);
            notifyItemRemoved(headers.size() + getDataCount() + position);
        }
    }

    // endregion footers

    public int getDataItemViewType(int position) {
        // Takes a data position that already has the header offset removed.
        return super.getItemViewType(position);
    }

    public TypedHolder getHeader(int i) {
        // Returns null for an index past the end.
        if (headers != null && headers.size() > i) {
            return headers.get(i);
        }
        return null;
    }

    @Override
    public final int getItemViewType(int position) {
        // Example with 2 headers and 5 data items: position 1 gives header 1's viewType, position
        // 7 gives footer 0's viewType, and position 4 gives the base type of data position 2.
        if (position < headers.size()) return headers.get(position).viewType;
        if (position >= headers.size() + dataList.size()) {
            return footers.get(position - headers.size() - dataList.size()).viewType;
        }

        return super.getItemViewType(position - headers.size());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("viewType", viewType + "");
        // Header and footer holders are returned as the instances passed in, not inflated. A
        // TypedHolder whose own viewType matches is returned; otherwise the base adapter
        // creates the holder.
        for (TypedHolder header : headers) {
            if (viewType == header.viewType) {
                return header.holder;
            }
        }

        for (TypedHolder footer : footers) {
            if (viewType == footer.viewType) {
                return footer.holder;
            }
        }

        // If a data view type equals a header or footer viewType, the loops above return that
        // header or footer instance instead.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer positions get no data binding. Their layout params are set to full
        // span so that under a StaggeredGridLayoutManager they stretch across all columns.
        if (position < headers.size() || position - headers.size() >= getDataCount()) {
            try {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                p.setFullSpan(true);
                holder.itemView.setLayoutParams(p);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }
        // Data rows are bound with the header count removed; e.g. adapter position 3 with 2
        // headers binds data item 1.
        super.onBindViewHolder(holder, position - headers.size());
    }

    /**
     * Pairs a ready ViewHolder with the viewType it answers to; both fields are final, so an added
     * holder's type cannot change.
     */
    public static class TypedHolder<V extends RecyclerView.ViewHolder> {

        public final int viewType;
        public final V holder;

        public TypedHolder(int viewType, V holder) {
            this.viewType = viewType;
            this.holder = holder;
        }
    }
}
