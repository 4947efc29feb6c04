package com.peltebex.halomerchant.baserooter.recyrule;

import android.content.Context;

import java.util.List;

/**
 * A BaseListAdapter that also keeps the context of the screen that shows it.
 */
public class RecyclerAdapter<T extends RecyclerItem> extends BaseListAdapter {
    private final Context context;

    public RecyclerAdapter(Context context, List<T> items) {
        super(items);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
