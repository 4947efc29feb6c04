/*
 * Feeds a ListView with read-only extra order lines, each showing a title, a remark and a signed
 * price from an OrderGoodsBean. Rows are recycled through a view holder kept in the view tag, and
 * the delete icon in the row layout is always hidden.
 */
package com.peltebex.halomerchant.order.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.bean.OrderGoodsBean;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class OrderAddinAdapter extends BaseAdapter {
    /**
     * Held by reference, so after the caller changes it, the caller must call notifyDataSetChanged
     * for the list to redraw.
     */
    private List<OrderGoodsBean> goods;
    private Activity activity;

    public interface OrderAddinListener {
        void onAddinClick(int position);
    }

    public OrderAddinAdapter(Activity activity, List<OrderGoodsBean> goods) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        OrderAddinViewHolder holder;
        View addinView;
        // A row is inflated and its views cached in a new holder only when no recycled view is
        // offered. A recycled row reuses the holder from its tag.
        if (view == null) {
            holder = new OrderAddinViewHolder();
            addinView = LayoutInflater.from(activity).inflate(R.layout.item_order_addin, null);
            holder.deleteIcon = addinView.findViewById(R.id.iv_delete_start);
            holder.bodyLayout = addinView.findViewById(R.id.llItemBody);
            holder.titleText = addinView.findViewById(R.id.tv_title);
            holder.remarkText = addinView.findViewById(R.id.tv_remark);
            holder.priceText = addinView.findViewById(R.id.tv_price);
            addinView.setTag(holder);
        } else {
            holder = (OrderAddinViewHolder) view.getTag();
            addinView = view;
        }

        OrderGoodsBean bean = goods.get(position);
        String type = bean.type;
        String title = bean.title;
        String remark = bean.remark;
        String price = bean.price;
        // Each field is set on every bind, so a recycled row never keeps the previous item's text.
        TextViewHelper.setTextOrHide(holder.titleText, title);
        TextViewHelper.setTextOrHide(holder.remarkText, remark);
        // Price text is set only for "discount" ("- ¥") and "addition" ("+ ¥"). Other types get
        // an empty price.
        if ("discount".equals(type)) {
            TextViewHelper.setTextOrHide(holder.priceText, "- ¥" + price);
        } else if ("addition".equals(type)) {
            TextViewHelper.setTextOrHide(holder.priceText, "+ ¥" + price);
        } else {
            TextViewHelper.setTextOrHide(holder.priceText, "");
        }
        // Hidden on every bind, which keeps these rows read-only even though the shared row layout
        // contains the icon.
        holder.deleteIcon.setVisibility(View.GONE);
        return addinView;
    }

    static class OrderAddinViewHolder {
        ImageView deleteIcon;
        LinearLayout bodyLayout;
        TextView titleText;
        TextView remarkText;
        TextView priceText;
    }
}
