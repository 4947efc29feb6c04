/*
 * Feeds a ListView with editable extra order lines. Each row shows a title, a remark and a signed
 * price from an OrderGoodsBean, plus a delete icon. Rows are recycled through a view holder kept
 * in the view tag. Tapping the icon reports the row position to the OrderEditAddinListener given
 * at construction, which is left to change the list.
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

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.bean.OrderGoodsBean;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class OrderEditAddinAdapter extends BaseAdapter {
    private List<OrderGoodsBean> goods;
    /**
     * May be null; delete taps are then ignored.
     */
    private OrderEditAddinListener listener;
    private Activity activity;

    public interface OrderEditAddinListener {
        void onItemDelete(int position);
    }

    public OrderEditAddinAdapter(Activity activity, List<OrderGoodsBean> goods, OrderEditAddinListener listener) {
        this.goods = goods;
        this.activity = activity;
        this.listener = listener;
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
        // Ids are positions, so they shift when an item is deleted.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        OrderEditAddinViewHolder holder;
        View addinView;
        // Inflates a row and fills a new holder only when no recycled view is offered; otherwise
        // the holder comes from the tag.
        if (view == null) {
            holder = new OrderEditAddinViewHolder();
            addinView = LayoutInflater.from(activity).inflate(R.layout.item_order_edit_addin, null);
            holder.deleteIcon = addinView.findViewById(R.id.iv_delete_start);
            holder.bodyLayout = addinView.findViewById(R.id.llItemBody);
            holder.titleText = addinView.findViewById(R.id.tv_title);
            holder.remarkText = addinView.findViewById(R.id.tv_remark);
            holder.priceText = addinView.findViewById(R.id.tv_price);
            addinView.setTag(holder);
        } else {
            holder = (OrderEditAddinViewHolder) view.getTag();
            addinView = view;
        }
        OrderGoodsBean bean = goods.get(position);
        String type = bean.type;
        String title = bean.title;
        String remark = bean.remark;
        String price = bean.price;
        // All texts are rewritten on each bind, so a reused row shows only the current item.
        TextViewHelper.setTextOrHide(holder.titleText, title);
        TextViewHelper.setTextOrHide(holder.remarkText, remark);
        // Only "discount" and "addition" set the price text, with a "- ¥" or "+ ¥" prefix. Other
        // types get an empty price.
        if ("discount".equals(type)) {
            TextViewHelper.setTextOrHide(holder.priceText, "- ¥" + price);
        } else if ("addition".equals(type)) {
            TextViewHelper.setTextOrHide(holder.priceText, "+ ¥" + price);
        } else {
            TextViewHelper.setTextOrHide(holder.priceText, "");
        }
        // A fresh listener is attached on every bind, so a recycled row reports its current
        // position rather than the one it was created for. The position is fixed at bind time.
        // After a delete, the adapter must be refreshed so the remaining rows rebind with their
        // new positions.
        holder.deleteIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(position);
                }
            }
        });
        return addinView;
    }

    static class OrderEditAddinViewHolder {
        ImageView deleteIcon;
        LinearLayout bodyLayout;
        TextView titleText;
        TextView remarkText;
        TextView priceText;
    }
}
