/*
 * Supplies ListView rows for a list of MyOrderItemBean goods lines, each with a cover image, name,
 * spec, quantity and price. getView reuses recycled row views through a holder kept in the view's
 * tag, then fills that holder from the bean at the given position. The spec, quantity and price
 * texts get a fixed prefix before being handed to TextViewHelper.setTextOrHide, and the name is
 * passed as it stands.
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
import com.peltebex.halomerchant.goods.bean.MyOrderItemBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

/**
 * 我的订单商品项适配器
 */
public class MyOrderGoodsAdapter extends BaseAdapter {

    private Activity activity;
    private List<MyOrderItemBean> items;

    private LayoutInflater inflater;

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
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MyOrderGoodsViewHolder hodler;

        // A null convertView means a new row: inflate it, look up its views once and store them in
        // the tag. A recycled view gets its holder back from the tag instead.
        if (null == view) {
            hodler = new MyOrderGoodsViewHolder();
            view = inflater.inflate(R.layout.item_order_detail, parent, false);
            hodler.cover = (LoadingImageView) ViewUtil.findView(view, R.id.ivCover);
            hodler.name = (TextView) ViewUtil.findView(view, 2131297606);
            // The spec text goes into the view with id tvCount, and the quantity goes into tvNum.
            hodler.spec = (TextView) ViewUtil.findView(view, R.id.tvCount);
            hodler.price = (TextView) ViewUtil.findView(view, R.id.tvPrice);
            hodler.count = (TextView) ViewUtil.findView(view, R.id.tvNum);

            view.setTag(hodler);
        } else {
            hodler = (MyOrderGoodsViewHolder) view.getTag();
        }

        // Every field is rewritten on each call, because a recycled row still holds the previous
        // position's content.
        MyOrderItemBean itemBean = items.get(position);
        String name = itemBean.goods_name;
        String cover = itemBean.goods_cover;
        String paramName = itemBean.goods_spec;
        String paramCount = itemBean.num;
        String paramPrice = itemBean.sell_price;

        // The cover is requested at the SMALL size on every bind, so a reused row switches to the
        // new image source.
        hodler.cover.loadImage(cover, LoadingImageView.Type.SMALL);
        TextViewHelper.setTextOrHide(hodler.name, name);
        // Each value gets a tab-separated prefix, so num "2" shows as "x\t2" and sell_price "9.90"
        // as "¥\t9.90".
        TextViewHelper.setTextOrHide(hodler.count, "x\t" + paramCount);
        TextViewHelper.setTextOrHide(hodler.spec, "道具规格:\t" + paramName);
        TextViewHelper.setTextOrHide(hodler.price, "¥\t" + paramPrice);

        return view;
    }

    /**
     * 订单详情ViewHolder类
     */
    public class MyOrderGoodsViewHolder {
        public LoadingImageView cover;
        public TextView name;
        public TextView spec;
        public TextView price;
        public TextView count;
    }
}
