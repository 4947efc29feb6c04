/*
 * Renders a parcel-tracking timeline in a list widget: each TrackingLogisticBean becomes a row
 * with a dot, a connecting line, the station text and the time. A row flagged isFirst but not
 * isLast is drawn in red with top padding, and shows a completion icon when express_status is "3".
 * Every other row is grey, and its station text is bound through a HalobearTextView that reports
 * taps on phone numbers. A row flagged isLast but not isFirst then loses its line and gets bottom
 * padding. Because rows are recycled through the TimelineHolder tag, each branch sets line
 * visibility, padding and colours afresh.
 */
package com.peltebex.halomerchant.lease.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.lease.bean.TrackingLogisticBean;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;
import library.view.halobearview.HalobearTextView;

public class TrackingLogisticAdapter extends BaseAdapter {

    private Activity activity;
    private List<TrackingLogisticBean> logistics;
    private LayoutInflater inflater;

    public TrackingLogisticAdapter(Activity activity, List<TrackingLogisticBean> logistics) {
        this.activity = activity;
        this.logistics = logistics;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(logistics);
    }

    @Override
    public Object getItem(int position) {
        return logistics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimelineHolder holder;
        if (convertView == null) {
            holder = new TimelineHolder();
            convertView = inflater.inflate(R.layout.item_trace_warehouse, parent, false);
            holder.stationView = ViewUtil.findView(convertView, R.id.tvAcceptStation);
            holder.timeView = ViewUtil.findView(convertView, R.id.tvAcceptTime);
            holder.lineView = ViewUtil.findView(convertView, R.id.timeLine);
            holder.itemView = ViewUtil.findView(convertView, R.id.itemView);
            holder.dotView = ViewUtil.findView(convertView, R.id.ivDot);
            // One HalobearTextView per inflated row, reused on every rebind of that row.
            holder.timelineView = new HalobearTextView();
            convertView.setTag(holder);
        } else {
            holder = (TimelineHolder) convertView.getTag();
        }
        TrackingLogisticBean logisticBean = logistics.get(position);
        boolean isFirst = logisticBean.isFirst;
        boolean isLast = logisticBean.isLast;
        String AcceptTime = logisticBean.AcceptTime;
        String AcceptStation = logisticBean.AcceptStation;
        String express_status = logisticBean.express_status;
        // The time is set the same way for every row before the branches choose colours and icons.
        TextViewHelper.setTextWithFallbackVisibility(holder.timeView, AcceptTime, false);
        // A bean that is both first and last fails this test and takes the grey branch, and it
        // also skips the last-row block below, so it keeps its line.
        if (isFirst && !isLast) {
            holder.lineView.setVisibility(View.VISIBLE);
            // Calling equals on the constant means a null express_status simply falls to the
            // selector icon.
            if ("3".equals(express_status)) {
                holder.dotView.setImageResource(R.drawable.ico_complete);
            } else {
                holder.dotView.setImageResource(R.drawable.selector_track);
                // Selecting the view shows the selector drawable's selected state on the top row;
                // the grey branch clears it, so a recycled row does not keep it.
                holder.dotView.setSelected(true);

            }
            holder.stationView.setTextColor(Color.parseColor("#ff5647"));
            holder.timeView.setTextColor(Color.parseColor("#ff5647"));
            // Only the highlighted row gets top padding; the grey branch resets it to zero and the
            // last-row block replaces it.
            holder.itemView.setPadding(0, DensityUtil.dp2px(activity, 20.0F), 0, 0);
            TextViewHelper.setTextWithFallbackVisibility(holder.stationView, AcceptStation, false);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.dotView.setImageResource(R.drawable.selector_track);
            holder.dotView.setSelected(false);
            holder.itemView.setPadding(0, 0, 0, 0);
            holder.stationView.setTextColor(Color.parseColor("#333333"));
            holder.timeView.setTextColor(Color.parseColor("#333333"));
            // 点击站点信息中的电话号码时，弹窗确认后拨号
            holder.timelineView.bindText(activity, AcceptStation, holder.stationView, true, new HalobearTextView.TextClickListener() {
                // Plain taps, long presses and touch cancels on the station text do nothing; only
                // onPhoneClick acts.
                @Override
                public void onTextClick() {

                }

                @Override
                public void onTextLongClick() {

                }

                @Override
                public void onTouchCancel() {

                }

                @Override
                public void onPhoneClick(final String phone) {
                    // An empty or null number shows a toast instead of the dialog.
                    if (!TextUtils.isEmpty(phone)) {
                        // Back presses and outside touches cannot close the dialog and autoDismiss
                        // is off, so each button callback has to dismiss it itself.
                        new MaterialDialog.Builder(activity).titleColorRes(R.color.black).contentColorRes(R.color.app_theme_main_color).cancelable(false).autoDismiss(false).canceledOnTouchOutside(false)
                                .title("致电快递员：").content(phone)
                                .positiveColor(ContextCompat.getColor(activity, R.color.app_theme_main_color))
                                .negativeColor(ContextCompat.getColor(activity, R.color.app_theme_main_color))
                                .positiveText("拨打电话").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still places the call, so no call permission is required.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + phone);
                                intent.setData(data);
                                activity.startActivity(intent);
                                dialog.dismiss();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).build().show();

                    } else {
                        ToastUtil.show(activity, "暂无联系方式");
                    }

                }
            });
        }

        // Runs after either branch and overrides its line and padding, so the final entry shows no
        // line below its dot and has bottom padding instead.
        if (!isFirst && isLast) {
            holder.lineView.setVisibility(View.GONE);
            holder.itemView.setPadding(0, 0, 0, DensityUtil.dp2px(activity, 20.0F));
        }
        return convertView;
    }

    /**
     * Cached child views for one row, plus the helper that binds clickable station text for that
     * row.
     */
    static class TimelineHolder {
        private TextView stationView;
        private TextView timeView;
        private View lineView;
        private ImageView dotView;
        private LinearLayout itemView;
        public HalobearTextView timelineView;
    }
}
