/*
 * Renders WriteOrderBean rows in a BaseRecyclerAdapter-based list, inflating item_write_order into
 * a WriteOrderGoodsViewHolder and binding each bean with the activity given at construction. The
 * base hooks createViewHolder and bindViewHolder delegate to the typed helpers.
 */
package com.peltebex.halomerchant.goodsorder.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.goodsorder.bean.WriteOrderBean;
import com.peltebex.halomerchant.goodsorder.holder.WriteOrderGoodsViewHolder;

public class WriteOrderAdapter extends BaseRecyclerAdapter {

    private Activity activity;

    public WriteOrderAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater , @NonNull ViewGroup parent) {
        return createItemHolder(inflater , parent);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder , @NonNull RecyclerItem item) {
        // The casts rely on this adapter being paired only with WriteOrderBean items and its own
        // holders; any mismatch throws ClassCastException.
        bindItem((WriteOrderGoodsViewHolder) holder , (WriteOrderBean) item);
    }

    @NonNull
    protected WriteOrderGoodsViewHolder createItemHolder(@NonNull LayoutInflater inflater , @NonNull ViewGroup parent) {
        // Shares its row layout with MyOrderWriteAdapter. The parent provides the layout params,
        // and the RecyclerView attaches the inflated view itself.
        return new WriteOrderGoodsViewHolder(
                inflater.inflate(R.layout.item_write_order , parent , false));
    }

    protected void bindItem(@NonNull WriteOrderGoodsViewHolder holder , @NonNull WriteOrderBean bean) {
        // Null beans are skipped regardless of the @NonNull annotation.
        if (bean != null) {
            holder.bind(activity , bean);
        }
    }

}
