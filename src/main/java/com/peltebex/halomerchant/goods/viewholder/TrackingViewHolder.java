/*
 * Binds one tracking step of a shipment timeline: time, station text, a dot and the connecting
 * line, with padding that depends on where the step sits in the list. Station text for later steps
 * goes through a HalobearTextView that can expand text and reports phone clicks. A clicked number
 * opens a confirmation dialog that can hand the number to the phone dialer.
 */
package com.peltebex.halomerchant.goods.viewholder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.TrackingLogisticBean;

import library.ui.util.TextViewHelper;
import library.view.NoPaddingTextView;
import library.view.halobearview.HalobearTextView;

public class TrackingViewHolder extends RecyclerView.ViewHolder {

    private ImageView dotView;
    private NoPaddingTextView timeView;
    private TextView stationView;
    private View timeLineView;
    public HalobearTextView textExpander;


    public TrackingViewHolder(View itemView) {
        super(itemView);
        dotView = ViewUtil.findView(itemView, R.id.ivDot);
        timeView = ViewUtil.findView(itemView, R.id.tvAcceptTime);
        stationView = ViewUtil.findView(itemView, R.id.tvAcceptStation);
        timeLineView = ViewUtil.findView(itemView, R.id.timeLine);
        // One expander per holder, reused for every bean bound to it.
        textExpander = new HalobearTextView();
    }

    public void bind(final Activity activity, final TrackingLogisticBean bean) {
        boolean isFirst = bean.isFirst;
        boolean isLast = bean.isLast;
        String acceptTime = bean.AcceptTime;
        String acceptStation = bean.AcceptStation;
        TextViewHelper.setTextWithFallbackVisibility(timeView, acceptTime, false);


        // Only a first step that is not also last takes this branch, with the selected dot and
        // 20dp top padding. A single-step list, first and last at once, falls to the else branch
        // and then to the isLast block.
        if (isFirst && !isLast) {
            timeLineView.setVisibility(View.VISIBLE);
            dotView.setSelected(true);
            // Padding is set in every branch because a recycled holder would otherwise keep the
            // previous step's padding.
            itemView.setPadding(0, DensityUtil.dp2px(activity, 20), 0, 0);
            TextViewHelper.setTextWithFallbackVisibility(stationView, acceptStation, false);
        } else {
            timeLineView.setVisibility(View.VISIBLE);
            dotView.setSelected(false);
            itemView.setPadding(0, 0, 0, 0);
            stationView.setTextColor(Color.parseColor("#333333"));
            // The station text is handed to the expander together with the listener below; only
            // phone clicks are acted on.
            textExpander.bindText(activity, acceptStation, stationView, true, new HalobearTextView.TextClickListener() {
                @Override
                public void onTextClick() {
                }
                @Override
                public void onExpand() {
                }
                @Override
                public void onCollapse() {
                }
                @Override
                public void onPhoneClick(final String phone) {
                    if (!TextUtils.isEmpty(phone)) {
                        // autoDismiss(false) means the buttons do not close the dialog by
                        // themselves, so both callbacks dismiss it. cancelable(true) with
                        // canceledOnTouchOutside(false) lets the back key close the dialog but not
                        // a tap outside it.
                        MaterialDialog dialog = new MaterialDialog.Builder(activity).titleColorRes(R.color.black)
                                .contentColorRes(R.color.app_theme_main_color).cancelable(true).autoDismiss(false)
                                .canceledOnTouchOutside(false).title("致电快递员：").content(phone).positiveColor(ContextCompat.getColor(activity, R.color.app_theme_main_color))
                                .negativeColor(ContextCompat.getColor(activity, R.color.app_theme_main_color)).positiveText(R.string.call_phone)
                                .negativeText(R.string.dialog_cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        try {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in and leaves placing the call to the user. When no
                                            // app handles it, a toast is shown, and the finally
                                            // block closes the dialog in either case.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:" + phone));
                                            activity.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            ToastUtil.showToast(activity,
                                                    activity.getString(R.string.call_phone_device_not_supported));
                                            e.printStackTrace();
                                        } finally {
                                            dialog.dismiss();
                                        }
                                    }
                                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }).build();
                        dialog.show();
                    } else {
                        // An empty or null phone skips the dialog and shows a toast instead.
                        ToastUtil.show(activity, activity.getString(R.string.call_phone_null));
                    }
                }
            });

        }

        // Runs after either branch: the last step hides the line below its dot and gets 20dp
        // bottom padding, which replaces the padding set above.
        if (isLast) {
            timeLineView.setVisibility(View.GONE);
            itemView.setPadding(0, 0, 0, DensityUtil.dp2px(activity, 20));
        }
    }
}
