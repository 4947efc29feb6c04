/*
 * Holds the dot and station views of a row for a NoTrackingLogisticBean entry, looked up once
 * through ViewUtil.findView.
 */
package com.peltebex.halomerchant.goods.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.NoTrackingLogisticBean;

public class LogisticsViewHolder extends RecyclerView.ViewHolder {

    private ImageView dotView;
    private TextView stationView;

    public LogisticsViewHolder(View itemView) {
        super(itemView);
        dotView = ViewUtil.findView(itemView, R.id.ivDot);
        stationView = ViewUtil.findView(itemView, R.id.tvAcceptStation);
    }

    /**
     * bind receives the activity and bean but sets no view, so both views keep whatever the layout
     * or an earlier use of the holder left in them.
     */
    public void bind(final Activity activity, final NoTrackingLogisticBean bean) {

    }
}
