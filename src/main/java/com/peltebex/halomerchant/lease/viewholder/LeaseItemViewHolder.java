/*
 * Recycled list row for a lease order. The constructor looks up the views and attaches a nested
 * LeaseServiceAdapter to a goods list it owns. bind then fills the texts, shows or hides the
 * lease-back controls by status, refills that goods list in place and wires the row click to the
 * order detail screen. Every setting that bind makes is made on every call, because a holder is
 * reused for different orders.
 */
package com.peltebex.halomerchant.lease.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.lease.LeaseOrderDetailActivity;
import com.peltebex.halomerchant.lease.adapter.LeaseServiceAdapter;
import com.peltebex.halomerchant.lease.bean.LeaseBeanDataList;
import com.peltebex.halomerchant.lease.bean.LeaseItemBean;
import com.peltebex.halomerchant.lease.binder.LeaseItemDelegate;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ClickUtils;
import library.ui.util.TextViewHelper;
import library.view.scrollview.NestNoClickerListView;

public class LeaseItemViewHolder extends RecyclerView.ViewHolder {

    private TextView tvOrderNo;
    private TextView tvCreatedAt;
    private NestNoClickerListView listView;
    private LinearLayout llLeaseStatus;
    private TextView tvLeaseBack;

    private LeaseServiceAdapter adapter;

    /**
     * The same list instance is passed to the nested adapter once and refilled by each bind, so
     * the adapter and its ListView are reused for each order the row shows.
     */
    private List<LeaseItemBean> items = new ArrayList<>();

    public LeaseItemViewHolder(View itemView) {
        super(itemView);
        tvOrderNo = ViewUtil.findView(itemView, R.id.tvOrderEmo);
        tvCreatedAt = ViewUtil.findView(itemView, R.id.tvCreate);
        listView = ViewUtil.findView(itemView, R.id.listView);
        llLeaseStatus = ViewUtil.findView(itemView, R.id.llLeaseStatus);
        tvLeaseBack = ViewUtil.findView(itemView, R.id.tvLeaseBack);
        // The cast requires the row to have been inflated with an Activity context.
        adapter = new LeaseServiceAdapter((Activity) itemView.getContext(), items);
        listView.setAdapter(adapter);
    }

    public void bind(final LeaseBeanDataList bean, final LeaseItemDelegate.OnLeaseBackListener listener) {
        String strOrderNo = bean.order_no;
        String strCreateTime = bean.created_at;
        String strStatus = bean.status;

        TextViewHelper.setTextWithFallbackVisibility(tvOrderNo, strOrderNo, false);
        TextViewHelper.setTextWithFallbackVisibility(tvCreatedAt, strCreateTime, false);

        // Only status "0" shows the lease-back row. Other statuses hide it in the else branch so
        // that a recycled holder does not keep the button from an earlier order.
        if ("0".equals(strStatus)) {
            llLeaseStatus.setVisibility(View.VISIBLE);
            tvLeaseBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks for which isFastClick(800) reports true are dropped, so a double tap
                    // does not fire onLeaseBack twice.
                    if (ClickUtils.isFastClick(800)) return;
                    if (listener != null) {
                        listener.onLeaseBack(bean);
                    }
                }
            });
        } else {
            llLeaseStatus.setVisibility(View.GONE);
        }

        // Clear, then add, then notify: the nested list shows exactly this order's goods and none
        // left over from the order the holder showed before.
        items.clear();
        items.addAll(bean.goods);
        adapter.notifyDataSetChanged();

        // Tapping anywhere on the row opens the detail screen for this order_id, with the same 800
        // ms check against double taps.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(800)) return;
                LeaseOrderDetailActivity.start((Activity) itemView.getContext(), bean.order_id);
            }
        });

    }
}
