/*
 * Binds EntireDetailGoodsItem rows into GoodsHolder views and forwards user actions to an
 * EntireDetailListener. Each row shows a cover, name, spec and price. The canCheck flag switches
 * between an editable layout and a fixed one: the editable layout has a check icon and a quantity
 * selector bounded by the item's num and 999, and the fixed one shows an "x num" count with an
 * indented cover. A quantity change is written into the item's goodsNum before the listener is
 * notified, so the listener reads the new count from the shared item object. Click handlers are
 * set again on every bind, so each one captures the item currently shown.
 */
package com.peltebex.halomerchant.entirerent.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.entirerent.EntireDetailListener;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailGoodsItem;
import com.peltebex.halomerchant.entirerent.helper.LineModeHelper;
import com.peltebex.halomerchant.entirerent.viewholder.GoodsHolder;
import com.peltebex.halomerchant.goods.GoodsViewHelper;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.peltebex.halomerchant.view.QuantitySelector;

public class GoodsAdapter extends BaseRecyclerAdapter {
    private Activity activity;
    /**
     * Receives every goods-row event. It must be non-null, because all four handlers call it
     * without a check.
     */
    private EntireDetailListener listener;

    public GoodsAdapter(Activity activity, EntireDetailListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createGoodsHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem recyclerItem) {
        // Both casts assume only GoodsHolder instances and EntireDetailGoodsItem items reach this
        // adapter; anything else throws ClassCastException.
        bindGoods((GoodsHolder) holder, (EntireDetailGoodsItem) recyclerItem);
    }

    @NonNull
    protected GoodsHolder createGoodsHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new GoodsHolder(layoutInflater.inflate(R.layout.item_entire_goods, parent, false));
    }

    protected void bindGoods(@NonNull final GoodsHolder holder, @NonNull final EntireDetailGoodsItem goods) {
        holder.coverImage.loadImage(goods.cover, LoadingImageView.Type.SMALL);
        holder.nameText.setText(goods.name);
        holder.specText.setText(goods.spec);
        holder.priceBeforeText.setText("租赁价：");
        // The price is appended as-is after a currency sign; for example, price "120" shows
        // "¥120".
        holder.priceText.setText("¥" + goods.price);
        if (goods.canCheck) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.selectorLayout.setVisibility(View.VISIBLE);
            holder.mustNumText.setVisibility(View.GONE);
            GoodsViewHelper.setCheckIcon(holder.checkIcon, goods.ischecked);
            // The item's num is passed as the selector's minimum and goodsNum as its current
            // count; for example, num 2 and goodsNum 3 start the selector at 3 with a floor of 2.
            holder.numberSelector.setMinCount(goods.num);
            holder.numberSelector.setMaxCount(999);
            holder.numberSelector.setCount(goods.goodsNum);
            // This replaces the listener left by the previous item on this reused holder. It
            // updates the bound item first, so onGoodsNumChanged sees the new count.
            holder.numberSelector.setOnNumChangeListener(new QuantitySelector.OnNumChangeListener() {
                @Override
                public void onNumChange(int n, int changeNum) {
                    goods.goodsNum = n;
                    listener.onGoodsNumChanged();
                }
            });
            // Both branches set leftMargin because holders are reused: a fixed row indents the
            // cover by 15dp, and a checkable row must undo that. The cast requires the cover's
            // parent to be a FrameLayout.
            FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) holder.coverImage.getLayoutParams();
            mLayoutParams.leftMargin = 0;
            holder.coverImage.setLayoutParams(mLayoutParams);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.selectorLayout.setVisibility(View.GONE);
            holder.mustNumText.setVisibility(View.VISIBLE);
            holder.mustNumText.setText("x" + goods.num);
            FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) holder.coverImage.getLayoutParams();
            mLayoutParams.leftMargin = DensityUtil.dip2px(this.activity, 15.0F);
            holder.coverImage.setLayoutParams(mLayoutParams);
        }
        // The divider style comes from the item's lineType, as interpreted by LineModeHelper.
        LineModeHelper.applyLineMode(activity, goods.lineType, holder.lineView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoodsDetailClick(goods.id, goods.name);
            }
        });
        // Tapping the number text passes this row's selector together with the item.
        holder.selectorNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoodsNumClick(holder.numberSelector, goods);
            }
        });
        // Toggling the check is left to the listener. This adapter only draws ischecked through
        // GoodsViewHelper when the row is bound.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoodsCheckClick(goods);
            }
        });
    }


}
