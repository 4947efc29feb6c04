/*
 * Supplies list rows for the items of an order detail, showing cover, name, spec, count and sell
 * price from each OrderItemBean. getView inflates a row once and caches its views in a holder kept
 * as the row's tag. On reuse it rebinds every shown field, so no stale values remain. Rows get no
 * click handling.
 */
package com.peltebex.halomerchant.goodsorder.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.bean.OrderItemBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class OrderDetailGoodsAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<OrderItemBean> items;

    public OrderDetailGoodsAdapter(Activity activity, List<OrderItemBean> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);

    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(items);
    }

    @Override
    public Object getItem(int position) {
        // Reads directly from the list, so a position outside the list throws from List.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves and change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderDetailGoodsHolder holder;

        if (convertView == null) {
            holder = new OrderDetailGoodsHolder();
            convertView = inflater.inflate(R.layout.item_order_detail, parent, false);
            holder.cover = ViewUtil.findView(convertView, R.id.ivCover);//图标
            holder.name = ViewUtil.findView(convertView, R.id.tvTitle);//标题
            holder.spec = ViewUtil.findView(convertView, R.id.tvCount);//规格
            holder.price = ViewUtil.findView(convertView, R.id.tvPrice);//价格
            holder.count = ViewUtil.findView(convertView, R.id.tvSpec);//数量
            holder.remarkView = ViewUtil.findView(convertView, R.id.tvRemark);//备注
            convertView.setTag(holder);
        } else {
            // Only rows inflated by the branch above carry this holder as their tag, so reuse
            // depends on the list handing back this adapter's own rows.
            holder = (OrderDetailGoodsHolder) convertView.getTag();
        }

        OrderItemBean item = items.get(position);
        String name = item.name;
        String cover = item.cover;
        String spec = item.spec;
        String num = item.num;
        String sell_price = item.sell_price;
        holder.cover.loadImage(cover, LoadingImageView.Type.SMALL);
        TextViewHelper.setTextOrHide(holder.name, name);
        // Each value gets a fixed prefix; for example num "2" shows "x\t2" and sell_price "9.90"
        // shows "¥\t9.90".
        TextViewHelper.setTextOrHide(holder.spec, "道具规格:\t" + spec);
        TextViewHelper.setTextOrHide(holder.count, "x\t" + num);
        TextViewHelper.setTextOrHide(holder.price, "¥\t" + sell_price);
        return convertView;
    }

    public class OrderDetailGoodsHolder {
        public LoadingImageView cover;
        public TextView name;
        public TextView spec;
        public TextView price;
        public TextView count;
        public TextView remarkView;
    }
}
