/*
 * Shows one lease order's return progress, its goods and its courier tracking. start() passes the
 * order id as an extra, setupContent reads it, and loadData then calls requestOrderDetail, which
 * sends the id as a URL part. The reply comes back through onSuccess2. There updateStatus picks
 * between the step bar and the final status panel. The goods and tracking lists are then refilled
 * in place, each tracking note is marked first, last or neither, and the adapters are notified.
 */
package com.peltebex.halomerchant.lease;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.stepview.HorizontalStepView;
import com.peltebex.app.stepview.bean.StepBean;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.lease.adapter.LeaseServiceAdapter;
import com.peltebex.halomerchant.lease.adapter.TrackingLogisticAdapter;
import com.peltebex.halomerchant.lease.bean.LeaseItemBean;
import com.peltebex.halomerchant.lease.bean.LeaseOrderDetailBean;
import com.peltebex.halomerchant.lease.bean.TrackingLogisticBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;
import library.view.scrollview.NestListView;

public class LeaseOrderDetailActivity extends HaloBaseHttpAppActivity {

    /**
     * Intent extra key shared by start() and setupContent for the order id.
     */
    private static final String EXTRA_ORDER_ID = "order_id";

    private NestListView trackingListView;
    private NestListView goodsListView;
    private HorizontalStepView stepView;
    private TextView dropStatusTip;
    private ImageView dropStatusIcon;
    /**
     * onSuccess2 refills these same list objects and then notifies the adapter that initView built
     * from each.
     */
    private List<TrackingLogisticBean> trackingList = new ArrayList<>();
    private List<LeaseItemBean> goodsList = new ArrayList<>();
    private TrackingLogisticAdapter trackingAdapter;
    private LeaseServiceAdapter goodsAdapter;

    /**
     * Tag that onSuccess2 matches to pick out the detail response.
     */
    public static final String DETAIL_REQUEST_TAG = "request_service_order_detail_data";
    private String orderId;
    private LinearLayout entireStatusLayout;
    private FrameLayout stepFrameLayout;
    /**
     * Made visible only when the response's courier section has no tracking notes.
     */
    private LinearLayout noTrackLayout;

    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, LeaseOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, id);
        activity.startActivity(intent);
        // Applies the slide-in-from-right animation on the calling activity right after the new
        // screen is started.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_service_order_detail);
    }

    @Override
    public void initView() {
        trackingListView = ViewUtil.findView(rootView, R.id.listView);
        goodsListView = ViewUtil.findView(rootView, R.id.listGoodView);
        noTrackLayout=(LinearLayout)ViewUtil.findView(rootView,R.id.llNoTrack);
        stepView = ViewUtil.findView(rootView, R.id.stepView);
        stepFrameLayout = ViewUtil.findView(rootView, R.id.frameStep);
        dropStatusIcon = ViewUtil.findView(rootView, R.id.imageDropStatus);
        dropStatusTip = ViewUtil.findView(rootView, R.id.tvDropStatusTip);
        entireStatusLayout = ViewUtil.findView(rootView, R.id.llEntireStatus);

        // The adapters are built over the field lists while they are still empty; data arrives
        // later in onSuccess2.
        trackingAdapter = new TrackingLogisticAdapter(this, trackingList);

        goodsAdapter = new LeaseServiceAdapter(this, goodsList);
        goodsListView.setAdapter(goodsAdapter);
        trackingListView.setAdapter(trackingAdapter);

    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.service_order_detail));
        // requestOrderDetail sends this id as a URL part, so it must be set before loadData runs.
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }

    @Override
    public void loadData() {
        super.loadData();
        requestOrderDetail();
    }

    private void updateStatus(String status) {

        // Four steps in fixed order: not sent back, sent back, inspected, stored.
        List<StepBean> stepsBeanList = new ArrayList<>();


        StepBean stepsBean0 = new StepBean("未寄回");
        StepBean stepsBean1 = new StepBean("寄回");
        StepBean stepsBean2 = new StepBean("验收");
        StepBean stepsBean3 = new StepBean("入库");


        stepsBeanList.add(stepsBean0);
        stepsBeanList.add(stepsBean1);
        stepsBeanList.add(stepsBean2);
        stepsBeanList.add(stepsBean3);


        // Statuses "0" to "3" complete that many steps plus one; e.g. "1" gives progress 2, so the
        // first two steps show completed and the last two undone. Status "4" and any other value
        // leave the step bar as it was.
        if ("0".equals(status)) {
            setStepProgress(stepsBeanList, 1);
        } else if ("1".equals(status)) {
            setStepProgress(stepsBeanList, 2);
        } else if ("2".equals(status)) {
            setStepProgress(stepsBeanList, 3);
        } else if ("3".equals(status)) {
            setStepProgress(stepsBeanList, 4);
        }
        // Statuses 0 to 2 show the step bar; 3 and 4 hide it and show the final panel with the
        // intact or damaged tip and icon. Any other status changes neither layout.
        switch (status) {
            case "0":
                //未寄回
                stepFrameLayout.setVisibility(View.VISIBLE);
                entireStatusLayout.setVisibility(View.GONE);
                break;
            case "1":
                //寄回
                stepFrameLayout.setVisibility(View.VISIBLE);
                entireStatusLayout.setVisibility(View.GONE);
                break;
            case "2":
                //验收
                stepFrameLayout.setVisibility(View.VISIBLE);
                entireStatusLayout.setVisibility(View.GONE);
                break;
            case "3":
                //完好入库
                stepFrameLayout.setVisibility(View.GONE);
                entireStatusLayout.setVisibility(View.VISIBLE);
                dropStatusTip.setText(getResources().getString(R.string.drop_better_tip));
                dropStatusIcon.setImageResource(R.drawable.ico_intact);
                break;
            case "4":
                //入库有损坏
                stepFrameLayout.setVisibility(View.GONE);
                entireStatusLayout.setVisibility(View.VISIBLE);
                dropStatusTip.setText(getResources().getString(R.string.drop_failed_tip));
                dropStatusIcon.setImageResource(R.drawable.ico_bad);
                break;

        }

    }

    /**
     * Steps with an index below progress are marked completed and the rest undone, so progress 4
     * completes all four; the marked list is then handed to the step view together with its text
     * size, colors and icons.
     */
    private void setStepProgress(List<StepBean> stepsBeanList, int progress) {
        for (int i = 0; i < stepsBeanList.size(); i++) {
            if (i < progress) {
                //已完成的
                stepsBeanList.get(i).setState(StepBean.STATE_COMPLETED);
            } else {
                //未完成的
                stepsBeanList.get(i).setState(StepBean.STATE_UNDO);
            }
        }
        stepView.setSteps(stepsBeanList).

                setTextSize(13).

                setCompletedLineColor(ContextCompat.getColor(getBaseContext(), R.color.white)).

                setUncompletedLineColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_line_color)).

                setCompletedTextColor(ContextCompat.getColor(getBaseContext(), R.color.completed_text_color)).

                setUncompletedTextColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_text_color)).

                setCompletedIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.ico_success)).

                setDefaultIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.ico_acquiescence)).

                setAttentionIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.ico_acquiescence));
    }

    private void requestOrderDetail() {
        // The order id goes into the URL rather than the query, on the same lease-order URL that
        // the list screen uses.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("order_id", orderId)
                .build();
        // This overload takes two leading codes, 2001 and 4001, before the tag; the reply is
        // parsed as a LeaseOrderDetailBean.
        HaloHttpClient.getInstance(this)
                .sendRequest(
                        2001,
                        4001,
                        DETAIL_REQUEST_TAG, entity, ApiConfig.CANG_ORDER_LEASE_URL, LeaseOrderDetailBean.class, this);

    }

    @Override
    public void onSuccess2(String requestCode, int httpCode, String info, BaseHaloBean result) {
        super.onSuccess2(requestCode, httpCode, info, result);
        if (DETAIL_REQUEST_TAG.equals(requestCode)) {
            // Only iRet "1" is treated as success; otherwise the server's info text is shown as a
            // toast and nothing on screen changes.
            if ("1".equals(result.iRet)) {
                LeaseOrderDetailBean detailBean = (LeaseOrderDetailBean) result;
                if (detailBean != null && detailBean.data != null) {
                    // The status sets the layout first; then the goods list is replaced with the
                    // response's goods.
                    updateStatus(detailBean.data.status);

                    goodsList.clear();
                    goodsList.addAll(detailBean.data.goods);
                    goodsAdapter.notifyDataSetChanged();

                    // With no courier section, the tracking list and the no-track view are left as
                    // they were.
                    if (detailBean.data.express != null) {
                        trackingList.clear();
                        // With at least one note, the parent's express_status is copied onto every
                        // note before the notes are handed to the adapter.
                        if (ListUtils.sizeOf(detailBean.data.express.express_note) > 0) {
                            String express_status = detailBean.data.express.express_status;
                            for (TrackingLogisticBean express : detailBean.data.express.express_note) {
                                express.setExpress_status(express_status);
                            }
                            noTrackLayout.setVisibility(View.GONE);
                            // First and last flags by note count: a single note is marked last but
                            // not first; with two, the first is first and the second last; with
                            // three or more, e.g. five, index 0 is first, index 4 last and indices
                            // 1 to 3 neither.
                            if (ListUtils.sizeOf(detailBean.data.express.express_note) == 1) {
                                detailBean.data.express.express_note.get(0).isFirst = false;
                                detailBean.data.express.express_note.get(0).isLast = true;
                            } else if (ListUtils.sizeOf(detailBean.data.express.express_note) == 2) {
                                detailBean.data.express.express_note.get(0).isFirst = true;
                                detailBean.data.express.express_note.get(0).isLast = false;
                                detailBean.data.express.express_note.get(1).isFirst = false;
                                detailBean.data.express.express_note.get(1).isLast = true;
                            } else {
                                for (int i = 0; i < detailBean.data.express.express_note.size(); i++) {
                                    if (i == 0) {
                                        detailBean.data.express.express_note.get(i).isFirst = true;
                                        detailBean.data.express.express_note.get(i).isLast = false;
                                    } else if (i == detailBean.data.express.express_note.size() - 1) {
                                        detailBean.data.express.express_note.get(i).isFirst = false;
                                        detailBean.data.express.express_note.get(i).isLast = true;
                                    } else {
                                        detailBean.data.express.express_note.get(i).isFirst = false;
                                        detailBean.data.express.express_note.get(i).isLast = false;
                                    }
                                }
                            }
                            // Appended after the clear() above, so the list holds only this
                            // response's notes.
                            trackingList.addAll(detailBean.data.express.express_note);
                            trackingAdapter.notifyDataSetChanged();
                        }else{
                            // trackingList was cleared above, so this notify removes rows from a
                            // previous load while the no-track view is shown.
                            noTrackLayout.setVisibility(View.VISIBLE);
                            trackingAdapter.notifyDataSetChanged();
                        }


                    }
                }
            } else {
                ToastUtil.show(this, result.info);

            }
        }
    }
}
