/*
 * Holds the views of one row in the order list as public fields, so the adapter that owns the row
 * can fill them. This class only looks up those views and sets up a sideways strip of goods
 * images. The strip's inner GoodsImageAdapter shares the goods list created in the constructor, so
 * the strip changes when that list is changed and goodsAdapter is notified. Each image cell gets
 * margins from its position, which gives the strip a wider gap before the first image.
 */
package com.peltebex.halomerchant.goodsorder.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderListGoodsBean;
import com.peltebex.halomerchant.goodsorder.view.ClickRecyclerView;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表item
 */

public class MyOrderListViewHolder extends RecyclerView.ViewHolder {
    public TextView warehouseNameText;
    public TextView statusText;
    public LoadingImageView goodsImage;
    public TextView goodsNameText;
    public TextView goodsPriceText;
    public TextView goodsNumText;
    public ClickRecyclerView goodsList;
    public TextView totalNumText;
    public TextView totalPriceText;
    public TextView freightText;
    public View buttonLine;
    public LinearLayout buttonLayout;
    public TextView button1;
    public TextView button2;
    public TextView backPay1;
    public TextView backPay2;
    public LinearLayout goodsLayout;
    /**
     * This is the same list object as goodsAdapter.goods. Assigning a new list to this field would
     * not change what the adapter shows.
     */
    public List<MyOrderListGoodsBean> goods;
    public GoodsImageAdapter goodsAdapter;

    public MyOrderListViewHolder(View itemView) {
        super(itemView);
        warehouseNameText = itemView.findViewById(R.id.tv_warehouse_name);
        statusText = itemView.findViewById(R.id.tv_status);
        goodsImage = itemView.findViewById(R.id.iv_goods);
        goodsNameText = itemView.findViewById(R.id.tv_goods_name);
        goodsPriceText = itemView.findViewById(R.id.tv_goods_price);
        goodsNumText = itemView.findViewById(R.id.tv_goods_num);
        goodsList = itemView.findViewById(R.id.rv_goods_list);
        totalNumText = itemView.findViewById(R.id.tv_num);
        totalPriceText = itemView.findViewById(R.id.tv_price_tatol);
        freightText = itemView.findViewById(R.id.tv_freight);
        buttonLine = itemView.findViewById(R.id.line_btn_up);
        buttonLayout = itemView.findViewById(R.id.ll_btn);
        button1 = itemView.findViewById(R.id.tv_btn_1);
        button2 = itemView.findViewById(R.id.tv_btn_2);
        backPay1 = itemView.findViewById(R.id.tv_goods_backpay_1);
        backPay2 = itemView.findViewById(R.id.tv_goods_backpay_2);
        goodsLayout = itemView.findViewById(R.id.ll_one_goods);
        goods = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        // Horizontal orientation lays the goods images out in one sideways-scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsList.setLayoutManager(linearLayoutManager);
        // GoodsImageAdapter is a non-static inner class, so it can only be created through a
        // holder instance like this one.
        goodsAdapter = new GoodsImageAdapter(itemView.getContext(), goods);
        goodsList.setAdapter(goodsAdapter);
    }

    /**
     * Adapter for the image strip. It keeps the list it was given by reference, so changes made
     * through the holder's goods field are visible here.
     */
    public class GoodsImageAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;
        public List<MyOrderListGoodsBean> goods;

        public GoodsImageAdapter(Context context, List<MyOrderListGoodsBean> data) {
            inflater = LayoutInflater.from(context);
            goods = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemHolder is where every holder in this adapter comes
            // from, and it always returns a GoodsImageViewHolder.
            bindItemHolder((GoodsImageViewHolder) holder, position);
        }


        public GoodsImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_my_order_list_gallery, parent, false);
            GoodsImageViewHolder holder = new GoodsImageViewHolder(view);
            // The image field is set here, not in the holder's constructor, so a
            // GoodsImageViewHolder made any other way would have a null image.
            holder.image = view.findViewById(R.id.iv_main);
            return holder;
        }


        public void bindItemHolder(GoodsImageViewHolder holder, int position) {
            // Each cell loads its item's goods_cover at the SMALL size.
            holder.image.loadImage(goods.get(position).goods_cover, LoadingImageView.Type.SMALL);
            // The cast requires the image's parent in item_my_order_list_gallery to be a
            // LinearLayout.
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            final Context context = holder.image.getContext();
            // Every branch sets both margins, because recycled cells keep the values from their
            // last position. Example with three items: position 0 gets 15dp left and 10dp right,
            // position 1 gets 0 and 15dp, and position 2 gets 0 and 10dp. With one item, position
            // 0 takes this first branch.
            if (position == 0) {
                layoutParams.leftMargin = DensityUtil.dp2px(context, 15.0F);
                layoutParams.rightMargin = DensityUtil.dp2px(context, 10.0F);
            } else if (position == goods.size() - 1) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = DensityUtil.dp2px(context, 10.0F);
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = DensityUtil.dp2px(context, 15.0F);
            }

        }

        @Override
        public int getItemCount() {
            // The count is read from the shared list each time, so it always matches the list's
            // current contents.
            return goods.size();
        }

        public class GoodsImageViewHolder extends RecyclerView.ViewHolder {
            /**
             * Package-private and set by createItemHolder right after the holder is built.
             */
            LoadingImageView image;

            public GoodsImageViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
