/*
 * Backs a swipeable RecyclerView of order plan items, where each OrderGoodsBean appears either as
 * a goods row or as a discount/addition row. Every view type inflates the same item_order_plan
 * layout. When bound, the holder switches between the goods and discount sections by the bean's
 * type. Row taps and delete taps go to an OrderPlanListener with the holder's adapter position.
 */
package com.peltebex.halomerchant.order.adapter;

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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

/**
 * 订单规划列表适配器
 */
public class OrderPlanAdapter extends SwipeMenuAdapter<OrderPlanAdapter.OrderPlanViewHolder> {
    public static final int VIEW_TYPE_GOODS = 1;
    public static final int VIEW_TYPE_EXTRA = 2;

    private List<OrderGoodsBean> goods;
    /**
     * Copied into each holder when the holder is created. setItemListener must therefore be called
     * before the list builds its holders; holders created earlier keep the old listener, or null.
     */
    private OrderPlanListener itemListener;

    public OrderPlanAdapter(List<OrderGoodsBean> goods) {
        this.goods = goods;
    }

    public void setItemListener(OrderPlanListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the bean. Since every type inflates the same layout, it only
        // decides how RecyclerView pools the holders.
        return goods.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(goods);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the layout params of the row root
        // are applied.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_plan, parent, false);
    }

    @Override
    public OrderPlanViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return createItemHolder(realContentView, viewType);
    }

    /**
     * Hands the current itemListener to the new holder; this is the only place a holder gets its
     * listener.
     */
    public OrderPlanViewHolder createItemHolder(View itemView, int viewType) {
        OrderPlanViewHolder itemHolder = new OrderPlanViewHolder(itemView);
        itemHolder.listener = itemListener;
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(OrderPlanViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public void bindItemHolder(OrderPlanViewHolder itemHolder, int position) {
        itemHolder.bindGoods(goods.get(position));
    }

    /**
     * Serves both row kinds; the whole item view is its click target for onItemClick.
     */
    static class OrderPlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout goodsLayout;
        private LoadingImageView coverView;
        private TextView priceText;
        private TextView titleText;
        private TextView remarkText;
        private LinearLayout discountLayout;
        private TextView discountTitleText;
        private ImageView deleteIcon;
        private TextView discountRemarkText;
        private TextView discountPriceText;
        private OrderPlanListener listener;

        public OrderPlanViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            goodsLayout = itemView.findViewById(R.id.llGood);
            coverView = itemView.findViewById(R.id.liv_cover);
            priceText = itemView.findViewById(R.id.tv_price);
            titleText = itemView.findViewById(R.id.tv_title);
            remarkText = itemView.findViewById(R.id.tv_remark);
            discountLayout = itemView.findViewById(R.id.llDiscount);
            discountTitleText = itemView.findViewById(R.id.tvDiscountTitle);
            deleteIcon = itemView.findViewById(R.id.ivDeleteStart);
            discountRemarkText = itemView.findViewById(R.id.tvDiscountRemark);
            discountPriceText = itemView.findViewById(R.id.tvDiscountPrice);
        }

        /**
         * Type "goods" shows the goods section with the cover, a "¥ " price, the title and the
         * remark. Any other type shows the discount section with a signed price: price "10" gives
         * "- ¥10" for "discount", "+ ¥10" for "addition" and empty text otherwise. The delete
         * listener is set only in this branch, and the goods branch hides the discount section
         * with its icon, so the icon cannot be tapped there.
         */
        public void bindGoods(final OrderGoodsBean bean) {
            String type = bean.type;
            if ("goods".equals(type)) {
                goodsLayout.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.GONE);
                String cover = bean.cover;
                String title = bean.title;
                String remark = bean.remark;
                String price = bean.price;
                coverView.loadImage(cover, LoadingImageView.Type.SMALL);
                priceText.setText("¥ " + price);
                TextViewHelper.setTextOrHide(titleText, title);
                TextViewHelper.setTextOrHide(remarkText, remark);
            } else {
                goodsLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.VISIBLE);
                String title = bean.title;
                String remark = bean.remark;
                String price = bean.price;
                TextViewHelper.setTextOrHide(discountTitleText, title);
                TextViewHelper.setTextOrHide(discountRemarkText, remark);
                if ("discount".equals(type)) {
                    TextViewHelper.setTextOrHide(discountPriceText, "- ¥" + price);
                } else if ("addition".equals(type)) {
                    TextViewHelper.setTextOrHide(discountPriceText, "+ ¥" + price);
                } else {
                    TextViewHelper.setTextOrHide(discountPriceText, "");
                }
                // Keeps the bean for its id but reads the position at tap time, so the position
                // stays right after items above it move.
                deleteIcon.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the tap
                            // lands while the adapter has pending changes, so listeners must allow
                            // for it.
                            listener.onDeleteClick(getAdapterPosition(), bean.id);
                        }
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * onItemClick fires for a tap anywhere on a row. onDeleteClick fires only from the delete icon
     * of non-goods rows and also carries the bean id.
     */
    public interface OrderPlanListener {
        void onItemClick(int position);

        void onDeleteClick(int position, String id);
    }
}
