/*
 * Shows one customer's details and follow-up records, loaded together from the customer endpoint
 * by the business id in the launching intent. loadRecords sends page requests tagged
 * KEY_RECORD_DATA. onSuccess2 uses the page value sent with each request to reset or advance
 * pageIndex; showClientInfo then fills the header views and stores recordInfo and score, and
 * showRecords appends the records. The follow-up label's text, set from is_use_score, decides
 * whether a tap opens the follow-up screen directly or first shows a DKP payment dialog, whose
 * confirm runs loadTakeOutDkp. Returning from the edit or follow-up screen reloads from page "0".
 */
package com.peltebex.halomerchant.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.personal.dialog.ContinuePayDkpDialog;
import com.peltebex.halomerchant.personal.bean.NewBusinessRecordBean;
import com.peltebex.halomerchant.personal.bean.NewBusinessRecordData;
import com.peltebex.halomerchant.personal.bean.NewBusinessRecordInfoData;
import com.peltebex.halomerchant.personal.bean.NewBusinessTakeOutDkpBean;
import com.peltebex.halomerchant.personal.binder.NewBusinessRecordBinder;

import library.base.bean.BaseHaloBean;
import library.base.dialog.DialogHelper;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;
import library.ui.util.PhoneFormatUtils;

import me.drakeet.multitype.MultiTypeAdapter;

import com.common.log.Logger;

/**
 * 客户/新业务详情
 */
public class NewBusinessDetailActivity extends HaloBaseRecyclerActivity {
    /**
     * Response tags: onSuccess2 and onComplete2 route callbacks by these strings, so each request
     * kind needs its own value.
     */
    private static final String KEY_RECORD_DATA = "new_business_record_data";
    private static final String KEY_TAKE_OUT_DKP = "new_business_take_out_dkp";
    /**
     * Extra read back in initData as businessId; open sets it as the only extra.
     */
    public static final String KEY_BUSINESS_ID = "business_id";

    private TextView nameText;
    private TextView phoneText;
    private TextView fromPlatformText;
    private TextView wechatText;
    private TextView weddingLocationText;
    private TextView weddingDayText;
    private TextView remarkText;
    private TextView followUpText;

    /**
     * Kept as a field so the phone-request success handler can dismiss the dialog that started the
     * request.
     */
    private ContinuePayDkpDialog viewPhoneDialog;

    private String businessId;
    /**
     * Header data from the latest record response. The edit and follow-up actions pass it, or its
     * id, on, so they rely on showClientInfo having run after a load.
     */
    private NewBusinessRecordInfoData recordInfo;

    /**
     * Request codes checked in onActivityResult; both lead to the same refresh.
     */
    private int REQUEST_EDIT_CLIENT = 100;
    private int REQUEST_FOLLOW_UP = 200;

    // DKP
    private int score;

    /**
     * Uses startActivity, not startActivityForResult, so no result comes back to the caller.
     */
    public static void open(Activity activity, String businessId) {
        Intent intent = new Intent(activity, NewBusinessDetailActivity.class);
        intent.putExtra(KEY_BUSINESS_ID, businessId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setupAdapter(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(NewBusinessRecordData.class, new NewBusinessRecordBinder());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_newbusiness_detail);
    }

    @Override
    public void initView() {
        super.initView();
        nameText = (TextView) findViewById(R.id.tv_business_name);
        phoneText = (TextView) findViewById(R.id.tv_business_phone);
        fromPlatformText = (TextView) findViewById(R.id.tv_business_from_platform);
        wechatText = (TextView) findViewById(R.id.tv_business_wechat);
        weddingLocationText = (TextView) findViewById(R.id.tv_business_wedding_location);
        weddingDayText = (TextView) findViewById(R.id.tv_business_wedding_day);
        remarkText = (TextView) findViewById(R.id.tv_business_remark);
        followUpText = (TextView) findViewById(R.id.tv_business_follow_up);
    }

    @Override
    public void initData() {
        super.initData();
        centerTitleView.setText(getString(R.string.detail_page));
        businessId = getIntent().getStringExtra(KEY_BUSINESS_ID);

        findViewById(R.id.iv_business_record_edit).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens the editor for result with REQUEST_EDIT_CLIENT and passes the whole
                // recordInfo from the latest load.
                NewBusinessClientInfoEditActivity.start(NewBusinessDetailActivity.this, recordInfo
                        , REQUEST_EDIT_CLIENT);
            }
        });

        findViewById(R.id.tv_business_follow_up).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The label doubles as state. showClientInfo and the phone-request success set it,
                // and the branch is chosen by comparing it with the two resource strings. Any
                // other text makes the tap do nothing.
                String viewPhoneText = followUpText.getText().toString().trim();
                if (viewPhoneText.equals(getString(R.string.follow_up))) {
                    NewBusinessFollowUpActivity.open(NewBusinessDetailActivity.this, recordInfo.id
                            , REQUEST_FOLLOW_UP);
                } else if (viewPhoneText.equals(getString(R.string.view_phone_follow_up))) {
                    // A new dialog is built on each tap, with the current score as the cost shown.
                    // Confirming starts the phone request, and onSuccess2 dismisses the dialog
                    // once the phone comes back.
                    viewPhoneDialog = new ContinuePayDkpDialog(NewBusinessDetailActivity.this, new ContinuePayDkpDialog
                            .ContinuePayListener() {

                        @Override
                        public void onPay(DialogHelper dialog) {
                            loadTakeOutDkp(false);
                        }
                    }, getString(R.string.new_business_view_phone_dkp), score);

                    viewPhoneDialog.showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false,
                            true, Gravity.CENTER, true);
                }

            }
        });

    }

    @Override
    public void onRefreshData() {
        // A pull-to-refresh asks for page "0", which onSuccess2 treats as a reset.
        loadRecords(true);
    }

    @Override
    public void onLoadMoreData() {
        // Asks for page pageIndex + 1; onSuccess2 advances pageIndex only after the page arrives.
        loadRecords(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // The first load goes through the load-more path, so it requests pageIndex + 1 and appends
        // instead of clearing.
        loadRecords(false);
    }

    /**
     * 请求客户相关信息及跟进记录
     */
    private void loadRecords(boolean refresh) {
        // Without a business id from the intent, nothing is requested.
        if (TextUtils.isEmpty(businessId)) {
            return;
        }

        // Paging goes in the parameters and the id in the URL path. onSuccess2 reads the page
        // string back from this entity. Example: after a refresh sets pageIndex to 1, a load more
        // sends page "2".
        HLRequestParamsEntity args = new HLRequestParamsEntity()
                .add("page", refresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .addUrlPart("id", businessId);

        // The third code differs by mode (3001 for refresh, 3002 for load more). The response is
        // parsed as NewBusinessRecordBean and delivered to this activity under KEY_RECORD_DATA.
        HaloHttpClient.getInstance(this).
                sendRequest(2001, 4001
                        , refresh ? 3001 : 3002
                        , 5004, KEY_RECORD_DATA, args
                        , ApiConfig.CUSTOMER_URL, NewBusinessRecordBean.class, this);
    }

    /**
     * 请求查看客户电话
     *
     * @param refresh true 从头请求，false 加载更多
     */
    private void loadTakeOutDkp(boolean refresh) {
        if (TextUtils.isEmpty(businessId)) {
            return;
        }

        // No paging parameters: the id and the literal part "phone" are both added to the URL path
        // of the customer endpoint.
        HLRequestParamsEntity args = new HLRequestParamsEntity()
                .addUrlPart("id", businessId)
                .addUrlPart("phone");

        // The dialog calls this with false, so code 3002 is sent; the result arrives under
        // KEY_TAKE_OUT_DKP.
        HaloHttpClient.getInstance(this).
                sendRequest(2001, 4001
                        , refresh ? 3001 : 3002
                        , 5004, KEY_TAKE_OUT_DKP
                        , args, ApiConfig.CUSTOMER_URL, NewBusinessTakeOutDkpBean.class, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so leaving the editor or follow-up screen without saving
        // also reloads from page "0".
        if (requestCode == REQUEST_EDIT_CLIENT) {
            onRefreshData();
        } else if (requestCode == REQUEST_FOLLOW_UP) {
            onRefreshData();
        }
    }

    @Override
    public void onSuccess2(final String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, code, msg, baseHaloBean);
        if (KEY_RECORD_DATA.equals(tag)) {
            hideLoading();
            // An iRet of "1" marks success. Any other value shows the server's info text and
            // leaves the list as it is.
            if ("1".equals(baseHaloBean.iRet)) {
                NewBusinessRecordBean bean = (NewBusinessRecordBean) baseHaloBean;
                // 判空
                if (bean.data == null) {
                    return;
                }
                // The callback carries no refresh flag, so the page value sent with the request
                // decides. "0" sets pageIndex to 1 and clears the items; any other value adds one.
                // Trace: refresh gives pageIndex 1, and the next load more sends "2" and on
                // success makes pageIndex 2.
                if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                // Every page response refreshes the header as well as appending records.
                showClientInfo(bean);
                showRecords(bean);

            } else {
                ToastUtil.show(NewBusinessDetailActivity.this, baseHaloBean.info);
            }

        } else if (KEY_TAKE_OUT_DKP.equals(tag)) {
            // The phone response is handled only on "1". Other values show the server's info text
            // and leave the dialog and label unchanged.
            if ("1".equals(baseHaloBean.iRet)) {
                NewBusinessTakeOutDkpBean outDkpBean = (NewBusinessTakeOutDkpBean) baseHaloBean;
                // 判空
                if (outDkpBean.data == null) {
                    return;
                }
                // Once the phone is paid for, the number from the server is shown and the label is
                // switched so later taps go straight to follow-up. The follow-up screen is then
                // opened right away.
                viewPhoneDialog.dismissDialog();
                phoneText.setText(outDkpBean.data.phone);
                followUpText.setText(R.string.follow_up);

                NewBusinessFollowUpActivity.open(NewBusinessDetailActivity.this, recordInfo.id
                        , REQUEST_FOLLOW_UP);

            } else {
                ToastUtil.show(NewBusinessDetailActivity.this, baseHaloBean.info);
            }
        }

    }

    @Override
    public void onComplete2(final String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        // Only the record request is handled; completion for KEY_TAKE_OUT_DKP reaches neither
        // branch nor the base class.
        switch (tag) {
            case KEY_RECORD_DATA:
                Logger.e("recyclerItemSize" + getItemCount());
                // Once a page has been applied (pageIndex > 0), completion goes to
                // finishRefreshingWithResult(false) instead of the base class.
                if (getItemCount() > 0) {
                    // This branch runs whenever the adapter holds at least one item, whatever
                    // pageIndex is. An empty list falls to the base class.
                    finishRefreshingWithResult(false);
                } else {
                    super.onComplete2(tag, code, msg, baseHaloBean);
                }
                break;

        }
    }

    private void showClientInfo(NewBusinessRecordBean bean) {

        // user carries both the header fields and the record list used by showRecords. A null user
        // leaves the header views unchanged but still sets recordInfo to null.
        final NewBusinessRecordInfoData info = bean.data.user;
        recordInfo = info;
        if (recordInfo != null) {
            nameText.setText(info.name);
            // Optional rows are shown when they have a value and hidden when it is empty.
            if (!TextUtils.isEmpty(info.from)) {
                fromPlatformText.setVisibility(View.VISIBLE);
                fromPlatformText.setText("来源：" + info.from);
            } else {
                fromPlatformText.setVisibility(View.GONE);
            }

            // Tapping the number dials the phone from this response. info is captured, so each
            // load installs a fresh listener.
            phoneText.setText("号码：" + info.phone);
            phoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneFormatUtils.callPhone(v.getContext(), info.phone);
                }
            });

            // The label is chosen from is_use_score: "0" leads to the DKP dialog and "1" opens
            // follow-up directly. A null or other value keeps whatever text the label already had.
            followUpText.setVisibility(View.VISIBLE);
            if (info.is_use_score != null) {
                // 是否支付过拨打电话的DKP，0 未支付，1已支付
                if (info.is_use_score.equals("0")) {
                    followUpText.setText(R.string.view_phone_follow_up);
                } else if (info.is_use_score.equals("1")) {
                    followUpText.setText(R.string.follow_up);
                }
            }

            // Cost shown in the view-phone dialog built by the follow-up click handler.
            score = info.score;

            if (!TextUtils.isEmpty(info.wechat)) {
                wechatText.setVisibility(View.VISIBLE);
                wechatText.setText("微信号：" + info.wechat);
            } else {
                wechatText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.address)) {
                weddingLocationText.setVisibility(View.VISIBLE);
                weddingLocationText.setText("地址：" + info.address);
            } else {
                weddingLocationText.setVisibility(View.GONE);
            }
            // "0000-00-00" is treated the same as no date and hides the row.
            if (!TextUtils.isEmpty(info.marry_date) && !info.marry_date.equals("0000-00-00")) {
                weddingDayText.setVisibility(View.VISIBLE);
                weddingDayText.setText("婚期：" + info.marry_date);
            } else {
                weddingDayText.setVisibility(View.GONE);
            }

            // Remark has no visibility toggle and is set even when empty.
            remarkText.setText(info.remark);
        }

    }

    private void showRecords(NewBusinessRecordBean bean) {
        if (bean == null) {
            return;
        }
        // Records are appended to any already loaded; for page "0", onSuccess2 has already cleared
        // them.
        addItems(bean.data.user.record);
        finishRefreshing();

        // An empty page shows the empty-state status and skips the marking and end-of-list check
        // below.
        if (ListUtils.isEmpty(bean.data.user.record)) {
            stateLayout.showStatus(0, R.drawable.none_chance, R.string.new_business_none_hint);
        } else {

            int recyclerItemSize = bean.data.user.record.size();
            if (recyclerItemSize >= 1) {
                // 最后一条做标记
                NewBusinessRecordData businessData = bean.data.user.record.get
                        (recyclerItemSize - 1);
                // Only the last record of each page gets isLast, so after several pages each
                // page's final record carries the flag.
                businessData.isLast = true;
            }

            // The answer has no total: a page shorter than pageSize is the last one.
            if (ListUtils.sizeOf(bean.data.user.record) < pageSize) {
                // Example with a pageSize of 10: a page of 7 records stops further load-more. A
                // full page of 10 leaves it on, and the next request may come back empty.
                finishLoadingMore();
            }

            // Called after the isLast flag has been set on the appended records.
            notifyDataChanged();
        }

    }

}
