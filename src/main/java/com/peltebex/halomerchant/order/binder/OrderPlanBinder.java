/*
 * Shows order plan entries from OrderGoodsBean in item_order_plan rows, each holding a goods
 * layout and a discount layout. bind shows exactly one of the two layouts, chosen by the bean's
 * type. Goods rows show a cover, a price, a title and a remark. Every other type shows a title, a
 * remark, a signed price and a delete icon that reports the bean's id to the OnIdClickListener
 * stored by setListener. That listener is captured when a row binds, so it must be set before rows
 * bind for them to use it.
 */
package com.peltebex.halomerchant.order.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.bean.OrderGoodsBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

public class OrderPlanBinder extends ItemViewBinder {
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_DISCOUNT = 2;

    /**
     * Passed into bind for every row and captured by that row's delete handler.
     */
    private OnIdClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                     @NonNull Object item) {
        // The casts assume an OrderGoodsBean item and an OrderPlanViewHolder, and throw
        // ClassCastException otherwise.
        bindItem((OrderPlanViewHolder) holder, (OrderGoodsBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Returns this for chaining; rows already bound keep the listener they captured.
     */
    public OrderPlanBinder setListener(OnIdClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected OrderPlanViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup container) {
        View root = inflater.inflate(R.layout.item_order_plan, container, false);
        return new OrderPlanViewHolder(root);
    }

    protected void bindItem(@NonNull OrderPlanViewHolder holder, @NonNull OrderGoodsBean item) {
        // With a null item the holder is left unchanged.
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    /**
     * Holds the views of both layouts, because one holder can be recycled between goods and
     * discount rows.
     */
    static class OrderPlanViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverView;
        private TextView priceText;
        private TextView titleText;
        private TextView remarkText;
        private TextView discountTitleText;
        private TextView discountPriceText;
        private TextView discountRemarkText;
        private ImageView deleteIcon;
        private LinearLayout goodsLayout;
        private LinearLayout discountLayout;



        OrderPlanViewHolder(View itemView) {
            super(itemView);
            goodsLayout = itemView.findViewById(R.id.llGood);
            coverView = itemView.findViewById(R.id.liv_cover);
            priceText = itemView.findViewById(R.id.tv_price);
            titleText = itemView.findViewById(R.id.tv_title);
            remarkText = itemView.findViewById(R.id.tv_remark);
            discountLayout = itemView.findViewById(R.id.llDiscount);
            discountTitleText = itemView.findViewById(R.id.tvDiscountTitle);
            deleteIcon = itemView.findViewById(R.id.ivDeleteStart);
            discountPriceText = itemView.findViewById(R.id.tvDiscountPrice);
            discountRemarkText = itemView.findViewById(R.id.tvDiscountRemark);
        }

        void bind(final OrderGoodsBean bean, final OnIdClickListener listener) {
            String type = bean.type;
            // 判断是商品  还是其他两种
            if ("goods".equals(type)) {
                // Both layouts' visibility is set on every bind, so a holder reused across types
                // shows only the layout for its current type.
                goodsLayout.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.GONE);
                String cover = bean.cover;
                final String title = bean.title;
                final String remark = bean.remark;
                String price = bean.price;
                coverView.loadImage(cover, LoadingImageView.Type.SMALL);
                // Uses setText directly, so the goods price view is never hidden; for example,
                // price "99" shows as "¥ 99", with a space after the sign.
                priceText.setText("¥ " + price);
                TextViewHelper.setTextOrHide(titleText, title);
                TextViewHelper.setTextOrHide(remarkText, remark);
            } else {
                // Every non-"goods" type, null included, lands here, including types that are
                // neither discount nor addition.
                goodsLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.VISIBLE);
                final String title = bean.title;
                final String remark = bean.remark;
                final String price = bean.price;
                TextViewHelper.setTextOrHide(discountTitleText, title);
                TextViewHelper.setTextOrHide(discountRemarkText, remark);
                // The sign depends on the type. A type other than "discount" or "addition" gets an
                // empty price.
                if ("discount".equals(type)) {
                    // For example, price "50" gives "- ¥50" for type "discount" and "+ ¥50" for
                    // type "addition".
                    TextViewHelper.setTextOrHide(discountPriceText, "- ¥" + price);
                } else if ("addition".equals(type)) {
                    TextViewHelper.setTextOrHide(discountPriceText, "+ ¥" + price);
                } else {
                    TextViewHelper.setTextOrHide(discountPriceText, "");
                }
                // The delete handler is set only in this branch, and each bind of a non-goods row
                // replaces the earlier one.
                deleteIcon.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (listener != null) {
                            // A null listener makes the tap do nothing; otherwise the bean's id is
                            // reported.
                            listener.onIdClick(bean.id);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the id of the plan entry whose delete icon was tapped.
     */
    public interface OnIdClickListener {
        void onIdClick(String id);
    }
}
