/*
 * Binds an EntireCartItem. Its goods object supplies the cover, title, subtitle and unit price,
 * while the cart item itself supplies the status, total amount, freight text and a list of extras.
 * The extras go into a NestListView whose ExtraAdapter was created over this holder's own
 * extraList, so bind updates that list in place and calls notifyDataSetChanged instead of
 * replacing the adapter. The view's context must be an Activity, because the constructor casts it
 * for the adapter.
 */
package com.peltebex.halomerchant.entirerent.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.entirerent.adapter.ExtraAdapter;
import com.peltebex.halomerchant.entirerent.bean.EntireCartItem;
import com.peltebex.halomerchant.entirerent.bean.EntireExtraBean;
import com.peltebex.halomerchant.entirerent.bean.EntireListItem;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;
import library.view.scrollview.NestListView;

public class ListItemExtraHolder extends RecyclerView.ViewHolder {
    public LinearLayout extraLayout;
    public LinearLayout headerLayout;
    public View upLineView;

    public TextView statusText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView priceText;
    public TextView totalPriceText;
    public TextView freightText;
    public TextView btnOneText;
    public TextView btnTwoText;

    public LoadingImageView coverImage;

    public NestListView listView;
    /**
     * Owned by the holder and shared with extraAdapter. It must be changed in place and never
     * reassigned, or the adapter would keep the old list.
     */
    public List<EntireExtraBean> extraList = new ArrayList<>();
    public ExtraAdapter extraAdapter;

    public ListItemExtraHolder(View view) {
        super(view);
        coverImage = ViewUtil.findView(view, R.id.ivCover);
        upLineView = ViewUtil.findView(view, R.id.lineBtnUp);
        headerLayout = ViewUtil.findView(view, R.id.llHeader);
        extraLayout = ViewUtil.findView(view, R.id.llExtra);
        titleText = ViewUtil.findView(view, R.id.tvTitle);
        statusText = ViewUtil.findView(view, R.id.tvStatus);
        subtitleText = ViewUtil.findView(view, R.id.tvSubtitle);
        priceText = ViewUtil.findView(view, R.id.tvPrice);
        totalPriceText = ViewUtil.findView(view, R.id.tvPriceTotal);
        freightText = ViewUtil.findView(view, R.id.tvFreight);
        btnOneText = ViewUtil.findView(view, R.id.tvBtnOne);
        btnTwoText = ViewUtil.findView(view, R.id.tvBtnSecond);
        listView = ViewUtil.findView(view, R.id.listView);

        // The cast throws ClassCastException if the row was inflated with a context that is not an
        // Activity.
        extraAdapter = new ExtraAdapter((Activity) view.getContext(), extraList);
        listView.setAdapter(extraAdapter);
    }

    /**
     * item.goods must be non-null. titleText shows goods.name, subtitleText goods.content,
     * totalPriceText item.amount and freightText item.weddingTime.
     */
    public void bind(EntireCartItem item) {
        String statusStr = item.status;
        String amount = item.amount;
        String weddingTime = item.weddingTime;
        EntireListItem goods = item.goods;
        String goodsName = goods.name;
        String goodsContent = goods.content;
        String coverUrl = goods.cover;
        String price = goods.price;
        String id = goods.id;

        coverImage.loadImage(coverUrl, LoadingImageView.Type.SMALL);
        TextViewHelper.setTextOrHide(titleText, goodsName);
        TextViewHelper.setTextOrHide(subtitleText, goodsContent);
        // The currency sign is always prepended, so the argument is never empty even when price is
        // null ("¥null").
        TextViewHelper.setTextOrHide(priceText, "¥" + price);
        TextViewHelper.setTextOrHide(statusText, statusStr);

        TextViewHelper.setTextOrHide(totalPriceText, "¥" + amount);
        // The freight value is wrapped in fixed text; for example, weddingTime "10" shows
        // "(含运费10)".
        TextViewHelper.setTextOrHide(freightText, "(含运费" + weddingTime + ")");

        // The section shows only when there is at least one extra. Otherwise it is hidden, and
        // extraList and the adapter are left as they were.
        if (ListUtils.sizeOf(item.extras) > 0) {
            extraLayout.setVisibility(View.VISIBLE);
            // The list is cleared before addAll so a reused holder does not append to the previous
            // item's extras.
            extraList.clear();
            extraList.addAll(item.extras);
            extraAdapter.notifyDataSetChanged();
        } else {
            extraLayout.setVisibility(View.GONE);
        }

        TextViewHelper.setTextOrHide(statusText, item.status);

    }
}
