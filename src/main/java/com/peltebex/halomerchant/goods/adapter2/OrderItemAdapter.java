/*
 * Supplies ListView rows for OrderItemBean lines. It reads name, cover, spec, num and sell_price
 * and shows them in the item_order_detail layout. Rows are recycled through a holder kept in the
 * view tag. Spec, quantity and price get their prefix only when the field is non-null. A null
 * field therefore hides its view, while an empty string still yields the bare prefix, which is
 * non-empty text.
 */
package com.peltebex.halomerchant.goods.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.OrderItemBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

/**
 * 订单项适配器
 */
public class OrderItemAdapter extends BaseAdapter {

    private Activity activity;
    private List<OrderItemBean> items;

    private LayoutInflater inflater;

    public OrderItemAdapter(Activity activity, List<OrderItemBean> items) {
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
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        OrderItemViewHolder hodler;

        // A null convertView means a new row, whose views are found once and stored in the tag. A
        // recycled row reuses its tagged holder.
        if (null == view) {
            hodler = new OrderItemViewHolder();
            view = inflater.inflate(R.layout.item_order_detail, parent, false);
            hodler.cover = (LoadingImageView) ViewUtil.findView(view, R.id.ivCover);
            hodler.name = (TextView) ViewUtil.findView(view, 2131297606);
            hodler.spec = (TextView) ViewUtil.findView(view, R.id.tvCount);
            hodler.price = (TextView) ViewUtil.findView(view, R.id.tvPrice);
            hodler.count = (TextView) ViewUtil.findView(view, R.id.tvNum);

            view.setTag(hodler);
        } else {
            hodler = (OrderItemViewHolder) view.getTag();
        }

        // All values are read fresh for this position, because the holder may still show another
        // row's data.
        OrderItemBean itemBean = items.get(position);
        String name = itemBean.name;
        String cover = itemBean.cover;
        String paramName = itemBean.spec;
        String paramCount = itemBean.num;
        String paramPrice = itemBean.sell_price;

        // The cover is requested at the SMALL size on every bind, so a reused row switches to the
        // new image source.
        hodler.cover.loadImage(cover, LoadingImageView.Type.SMALL);
        TextViewHelper.setTextOrHide(hodler.name, name);
        // Each text has a fixed prefix; a null field is passed as null so setTextOrHide hides it.
        TextViewHelper.setTextOrHide(hodler.spec, null == paramName ? null : "道具规格:\t" + paramName);
        // Examples: num "3" shows as "x\t3", and sell_price "12" as "¥\t12".
        TextViewHelper.setTextOrHide(hodler.count, null == paramCount ? null : "x\t" + paramCount);
        TextViewHelper.setTextOrHide(hodler.price, null == paramPrice ? null : "¥\t" + paramPrice);

        return view;
    }

    /**
     * 订单项ViewHolder类
     */
    public class OrderItemViewHolder {
        public LoadingImageView cover;
        public TextView name;
        public TextView spec;
        public TextView price;
        public TextView count;
    }
}
