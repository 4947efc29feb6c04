/*
 * Shows AttrBean key/value pairs as RecyclerView rows, inflating item_goods_param for each holder
 * and writing the key and value into its two text views.
 */
package com.peltebex.halomerchant.goods.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.AttrBean;

import java.util.List;

/**
 * 规格参数适配器
 */
public class AttrAdapter extends RecyclerView.Adapter<AttrAdapter.AttrViewHolder> {

    private LayoutInflater inflater;

    /**
     * getItemCount calls size() on this list directly, so it must be non-null once the adapter is
     * attached.
     */
    private List<AttrBean> attrs;

    public AttrAdapter(Context context, List<AttrBean> attrs) {
        this.inflater = LayoutInflater.from(context);
        this.attrs = attrs;
    }

    @Override
    public AttrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttrViewHolder holder = new AttrViewHolder(inflater.inflate(R.layout.item_goods_param, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(AttrViewHolder holder, int position) {

        // Each bind overwrites both texts, so a recycled holder never shows a previous row's pair.
        holder.keyView.setText(attrs.get(position).key);
        holder.valueView.setText(attrs.get(position).value);

    }

    @Override
    public int getItemCount() {
        return attrs.size();
    }

    /**
     * Caches the key and value views so a bind only sets text.
     */
    class AttrViewHolder extends RecyclerView.ViewHolder{

        TextView keyView;
        TextView valueView;

        public AttrViewHolder(View itemView) {
            super(itemView);
            keyView = (TextView)itemView.findViewById(R.id.tv_param_key);
            valueView = (TextView)itemView.findViewById(R.id.tv_param_value);
        }
    }
}
