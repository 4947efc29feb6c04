package com.peltebex.halomerchant.baserooter.recyrule;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of RecyclerItems, each shown by the BaseRecyclerAdapter
 * registered for its class. The list is kept by reference: changes to it need a notify call.
 */
public class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<? extends RecyclerItem> items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<BaseRecyclerAdapter> adapters = new ArrayList<>();

    public BaseListAdapter(List<? extends RecyclerItem> items) {
        this.items = items;
    }

    /**
     * Shows items of the class (or of a subclass) with the adapter; registering a class again
     * replaces its adapter.
     */
    public void register(Class<? extends RecyclerItem> itemClass, BaseRecyclerAdapter adapter) {
        int index = classes.indexOf(itemClass);
        if (index >= 0) {
            adapters.set(index, adapter);
        } else {
            classes.add(itemClass);
            adapters.add(adapter);
        }
    }

    public List<? extends RecyclerItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** The view type is the index of the item's registered class. */
    @Override
    public int getItemViewType(int position) {
        return typeOf(position);
    }

    private int typeOf(int position) {
        Class<?> itemClass = items.get(position).getClass();
        int index = classes.indexOf(itemClass);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(itemClass)) {
                return i;
            }
        }
        throw new IllegalStateException("No adapter registered for " + itemClass.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapters.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    /** Positions here are item indexes; subclasses that put other rows first hand on the index. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapters.get(typeOf(position)).onBindViewHolder(holder, items.get(position));
    }
}
