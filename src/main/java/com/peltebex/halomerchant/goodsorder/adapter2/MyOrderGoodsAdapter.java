/*
 * Supplies list rows for the goods of an order, each showing cover, name, spec, count, price and
 * remark, and opens the goods detail screen when a row is tapped. getView follows the view-holder
 * pattern. A new row is inflated, its views are cached in a holder stored as the row's tag, and a
 * recycled row reuses that holder. Every call rewrites all six views and the click listener, so a
 * recycled row keeps no data from its previous item.
 */
package com.peltebex.halomerchant.goodsorder.adapter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderItemBean;
import com.peltebex.halomerchant.haloservice.GoodsDetailNavigator;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.List;

import library.ui.util.ClickUtils;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class MyOrderGoodsAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<MyOrderItemBean> items;

    public MyOrderGoodsAdapter(Activity activity, List<MyOrderItemBean> items) {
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
        // Reads straight from the list, so a position outside 0 to getCount()-1 throws from
        // List.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyOrderGoodsHolder holder;

        if (convertView == null) {
            holder = new MyOrderGoodsHolder();
            convertView = inflater.inflate(R.layout.item_order_detail_goods, parent, false);
            holder.cover = ViewUtil.findView(convertView, R.id.ivCover);//图标
            holder.name = ViewUtil.findView(convertView, R.id.tvTitle);//标题
            holder.spec = ViewUtil.findView(convertView, R.id.tvCount);//规格
            holder.price = ViewUtil.findView(convertView, R.id.tvPrice);//价格
            holder.count = ViewUtil.findView(convertView, R.id.tvSpec);//数量
            holder.remark = ViewUtil.findView(convertView, R.id.tvRemark);//备注
            convertView.setTag(holder);
        } else {
            // The tag is set only on the inflate path above, so every convertView handed back must
            // have been created by this adapter.
            holder = (MyOrderGoodsHolder) convertView.getTag();
        }

        final MyOrderItemBean item = items.get(position);
        String goods_name = item.goods_name;
        String goods_cover = item.goods_cover;
        String goods_num = item.goods_num;
        String goods_spec = item.goods_spec;
        String goods_price = item.goods_price;
        String remark = item.remark;
        holder.cover.loadImage(goods_cover, LoadingImageView.Type.SMALL);
        TextViewHelper.setTextOrHide(holder.name, goods_name);
        // Each value gets a fixed prefix; for example goods_num "2" shows "x\t2" and goods_price
        // "9.90" shows "¥\t9.90".
        TextViewHelper.setTextOrHide(holder.spec, "道具规格:\t" + goods_spec);
        TextViewHelper.setTextOrHide(holder.count, "x\t" + goods_num);
        TextViewHelper.setTextOrHide(holder.price, "¥\t" + goods_price);
        // A null or empty remark, as TextUtils.isEmpty judges it, is replaced by the placeholder
        // "暂无", so the remark view always gets non-empty text.
        if (!TextUtils.isEmpty(remark)) {
            TextViewHelper.setTextOrHide(holder.remark, remark);
        } else {
            TextViewHelper.setTextOrHide(holder.remark, "暂无");
        }

        // The listener is replaced on every call and captures this item, so a recycled row opens
        // the goods it currently shows; clicks flagged by ClickUtils.isFastClick(800) are dropped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick(800)) {
                    GoodsDetailNavigator.openGoodsDetail(activity, item.goods_id, item.goods_name, item.cate_type);
                }
            }
        });

        return convertView;
    }

    public class MyOrderGoodsHolder {
        public LoadingImageView cover;
        public TextView name;
        public TextView spec;
        public TextView price;
        public TextView count;
        public TextView remark;
    }
}
