/*
 * Feeds a ListView with goods rows, each showing a cover image, a price prefixed with "¥ ", a
 * title and a remark from an OrderGoodsBean. Rows are recycled through a view holder kept in the
 * view tag. Texts are set directly, so empty fields stay in the layout instead of being hidden.
 */
package com.peltebex.halomerchant.order.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.bean.OrderGoodsBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.List;

import library.ui.util.ListUtils;

public class OrderGoodsAdapter extends BaseAdapter {
    private List<OrderGoodsBean> goods;
    private Activity activity;

    public OrderGoodsAdapter(Activity activity, List<OrderGoodsBean> goods) {
        this.goods = goods;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(goods);
    }

    @Override
    public Object getItem(int i) {
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderGoodsViewHolder holder;
        View goodsView;
        // Inflates and fills a holder only when no recycled view is offered.
        if (view == null) {
            holder = new OrderGoodsViewHolder();
            goodsView = LayoutInflater.from(activity).inflate(R.layout.item_order_goods, null);
            holder.coverView = goodsView.findViewById(R.id.liv_cover);
            holder.priceText = goodsView.findViewById(R.id.tv_price);
            holder.titleText = goodsView.findViewById(R.id.tv_title);
            holder.remarkText = goodsView.findViewById(R.id.tv_remark);
            goodsView.setTag(holder);
        } else {
            holder = (OrderGoodsViewHolder) view.getTag();
            goodsView = view;
        }
        OrderGoodsBean bean = goods.get(i);
        String cover = bean.cover;
        String title = bean.title;
        String remark = bean.remark;
        String price = bean.price;
        // All four views are rewritten on every bind, so a recycled row shows only the current
        // item. The cover loads at the small size; for example, price "35" shows as "¥ 35".
        holder.coverView.loadImage(cover, LoadingImageView.Type.SMALL);
        holder.priceText.setText("¥ " + price);
        holder.titleText.setText(title);
        holder.remarkText.setText(remark);
        return goodsView;
    }

    static class OrderGoodsViewHolder {
        LoadingImageView coverView;
        TextView priceText;
        TextView titleText;
        TextView remarkText;
    }
}
