/*
 * Edits an invitation's wedding details: the couple's names, the wedding time, the hotel and feast
 * addresses, and a map location. When an invitation id is passed in, loadData fetches the stored
 * details and fillCardUserInfo copies the non-empty values into the form. The time picker accepts
 * only moments after the current time. The address row opens a map screen, and onActivityResult
 * stores the returned coordinates, address detail and poiid in fields shared with saveCardInfo.
 * saveCardInfo validates the form, caches a NeedSubmitCardUserInfo locally, sends it to the
 * server, and on success broadcasts the change and finishes.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.invitationcard.bean.CardUserBean;
import com.peltebex.halomerchant.invitationcard.bean.CreateCardBean;
import com.peltebex.halomerchant.invitationcard.bean.NeedSubmitCardUserInfo;
import com.peltebex.halomerchant.invitationcard.cache.CardInfoStore;

import java.util.Calendar;
import java.util.Date;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.KeyboardUtils;
import library.ui.util.TimeUtils;

public class CreateCardActivity extends HaloBaseHttpAppActivity {

    private static final String EXTRA_INVITATION_ID = "invitation_id";

    private String invitationId; //请柬ID
    private EditText groomNameEdit; //新郎真实姓名
    private EditText brideNameEdit; //新娘真实姓名
    private TextView weddingTimeText;//婚礼时间
    private EditText hotelAddressEdit;//婚礼地址
    private EditText feastAddressEdit;//宴席地址
    private TextView locationText;//地图标注状态
    /**
     * Overwritten by every date the picker returns, including dates that are rejected as not later
     * than now.
     */
    private long weddingTimeMillis;//选中的婚礼时间（时间戳）
    private FrameLayout titleFrame;
    private TimePickerView timePicker;
    /**
     * Refreshed from the hotel field each time the map is opened and again on save, and set from
     * the server data in fillCardUserInfo.
     */
    private String weddingAddress; //婚礼地址
    private String addressDetail; //地点详情
    /**
     * lng, lat, poiid and addressDetail are set together, either from the loaded server data or
     * from the map result, and saveCardInfo reads them.
     */
    private String lng; //经度
    private String lat; //纬度
    private String poiid; //地图poiid

    /**
     * Created at the end of initView; onActivityResult and saveCardInfo write into it, so both
     * rely on initView having run first.
     */
    private NeedSubmitCardUserInfo submitInfo;//最终提交用户信息

    //请求用户信息组
    private static final String REQUEST_CARD_USER_INFO_TAG = "request_card_user_info";
    //保存用户信息组
    private static final String REQUEST_SAVE_CARD_USER_INFO_TAG = "request_save_card_user_info";

    public static void startCreateCard(Activity activity, String invitationId) {
        Intent starter = new Intent(activity, CreateCardActivity.class);
        starter.putExtra(EXTRA_INVITATION_ID, invitationId);
        // Opened for a result with request code 9, so the launching activity can react in its own
        // onActivityResult.
        activity.startActivityForResult(starter, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_create_card_info);
    }

    @Override
    protected void initListener() {
        super.initListener();
        statusBarConfig.setTitleBar(CreateCardActivity.this, titleFrame);
    }

    @Override
    public void initView() {
        groomNameEdit = ViewUtil.findView(rootView, R.id.mEtBoy);
        brideNameEdit = ViewUtil.findView(rootView, R.id.mEtGirl);
        hotelAddressEdit = ViewUtil.findView(rootView, R.id.mEtHotel);
        feastAddressEdit = ViewUtil.findView(rootView, R.id.mEtBanquet);
        weddingTimeText = ViewUtil.findView(rootView, R.id.mTvChooseTime);
        locationText = ViewUtil.findView(rootView, R.id.mTvLocation);
        timePicker = ViewUtil.findView(rootView, R.id.wheeltime);
        titleFrame = ViewUtil.findView(rootView, R.id.frameTitle);
        //时间与地址选择点击事件组
        findViewById(R.id.ll_choose_time).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // A click while the picker is already open does nothing, so the picker never gets
                // a second show call.
                if (!timePicker.isShowing()) {

                    KeyboardUtils.hideKeyboard(timePicker);

                    String timeStr = weddingTimeText.getText().toString().trim();

                    // When a time is already displayed, the picker is set to it by parsing with
                    // the same minute format used to write it; otherwise the picker keeps its last
                    // time, which starts out as now.
                    if (!TextUtils.isEmpty(timeStr)) {
                        timePicker.setTime(TimeUtils.toDate(TimeUtils.parseTime(timeStr, TimeUtils.dateTimeMinuteFormat)));
                    }

                    timePicker.show();
                }
            }
        });
        findViewById(R.id.llChooseAddress).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                weddingAddress = hotelAddressEdit.getText().toString().trim();
                // The map is opened only when a hotel name has been typed, and that name is passed
                // to the map screen.
                if (!TextUtils.isEmpty(weddingAddress)) {
                    InvitationCardMapActivity.launch(CreateCardActivity.this, weddingAddress);
                } else {
                    ToastUtil.show(CreateCardActivity.this, "请输入酒店名称");
                }
            }
        });
        //保存数据点击事件
        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                saveCardInfo();
            }
        });

        // The picker is configured before submitInfo exists; neither step depends on the other.
        initTimePicker();

        submitInfo = new NeedSubmitCardUserInfo();

    }

    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // The selectable years run from the current year to four years later; for a current year
        // Y, the wheel shows Y through Y+4.
        timePicker.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 4);
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);
        timePicker.setCancelable(false);
        timePicker.setConfirmAndCancelText("确认", "取消");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);
        timePicker.setType(TimePickerView.Type.ALL);
        timePicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String weddingTime = TimeUtils.formatDate(date, TimeUtils.dateTimeMinuteFormat);
                Logger.e("dateTime", "\ncurrentTime:" + new Date().getTime() + "\nselectedTime：" + date.getTime());
                long currentTimeMillis = new Date().getTime();

                weddingTimeMillis = date.getTime();

                // Only a time strictly later than now is shown, and equality counts as too early.
                // A rejected time shows a toast and leaves the displayed time unchanged.
                if (weddingTimeMillis > currentTimeMillis) {
                    if (!TextUtils.isEmpty(weddingTime)) {
                        weddingTimeText.setText(weddingTime);
                    }
                } else {
                    ToastUtil.show(CreateCardActivity.this, "婚礼时间不能早于当前时间");
                }
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.card_info));
        rightTitleView.setText(getResources().getString(R.string.save));
        invitationId = getIntent().getStringExtra(EXTRA_INVITATION_ID);
    }


    @Override
    public void loadData() {
        super.loadData();
        // A new card with no invitation id starts from an empty form and does not request
        // anything.
        if (!TextUtils.isEmpty(invitationId)) {
            requestCardUserInfo(invitationId);
        }
    }
    /**
     * 加载信息
     *
     * @param invitationId 请柬ID
     */
    private void requestCardUserInfo(String invitationId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", invitationId)
                .build();
        // Sent as a background request, so the loading dialog is not shown for this load.
        HaloHttpClient.getInstance(this).sendBackgroundRequest(2001, 4001,
                REQUEST_CARD_USER_INFO_TAG, entity, ApiConfig.INVITATION_USER_URL, CardUserBean.class, this);
    }
    /**
     * 保存信息
     *
     * @param invitationId   请柬ID
     * @param groomName      新郎姓名
     * @param brideName      新娘姓名
     * @param weddingTime    婚礼时间
     * @param weddingAddress 婚礼地址
     * @param lng            经度
     * @param lat            纬度
     * @param addressDetail  婚礼详情地址
     * @param feastAddress   宴席地址
     * @param poiid          婚礼地址的地图poiid
     */
    private void requestSaveCardUserInfo(
            String invitationId,
            String groomName,
            String brideName,
            String weddingTime,
            String weddingAddress,
            String lng, String lat,
            String addressDetail,
            String feastAddress,
            String poiid) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", invitationId)
                .add("groom_name", groomName)
                .add("bride_name", brideName)
                .add("wedding_time", weddingTime)
                .add("wedding_address", weddingAddress).add("lng", lng)
                .add("lat", lat)
                .add("address_detail", addressDetail)
                .add("feast_address", feastAddress)
                .add("poiid", poiid)
                .build();
        HaloHttpClient.getInstance(this).sendBackgroundRequest(2004, 4001,
                REQUEST_SAVE_CARD_USER_INFO_TAG, entity, ApiConfig.INVITATION_USER_LIST_URL, CreateCardBean.class, this);
    }


    @Override
    public void onSuccess2(String method, int statusCode, String message, BaseHaloBean result) {
        super.onSuccess2(method, statusCode, message, result);
        if (REQUEST_CARD_USER_INFO_TAG.equals(method)) {
            if ("1".equals(result.iRet)) {
                fillCardUserInfo((CardUserBean) result);
            } else {
                ToastUtil.show(CreateCardActivity.this, result.info);
            }
        } else if (REQUEST_SAVE_CARD_USER_INFO_TAG.equals(method)) {
            // Only the save path shows a loading dialog, so only the save response hides it.
            hideDialog();
            if ("1".equals(result.iRet)) {
                BroadcastManager.getInstance().sendBroadcast(CreateCardActivity.this, "invitation_user_info_is_changed");
                finish();
            } else {
                ToastUtil.show(CreateCardActivity.this, result.info);
            }
        }
    }

    /**
     * Each field is overwritten only when the server value is non-empty, so blank server values
     * leave the form as it was.
     */
    private void fillCardUserInfo(CardUserBean bean) {
        if (bean == null || bean.data == null) {
            return;
        }
        String groomName = bean.data.groom_name;
        String brideName = bean.data.bride_name;
        String weddingTime = bean.data.wedding_time;
        String hotelAddress = bean.data.wedding_address;
        String feastAddress = bean.data.feast_address;
        String addressDetail = bean.data.address_detail;
        String lng = bean.data.lng;
        String lat = bean.data.lat;
        String poiid = bean.data.poiid;

        if (!TextUtils.isEmpty(groomName)) {
            groomNameEdit.setText(groomName);
            // Puts the cursor at the end of the restored groom name.
            groomNameEdit.setSelection(groomName.length());
        }
        if (!TextUtils.isEmpty(brideName)) {
            brideNameEdit.setText(brideName);
        }
        if (!TextUtils.isEmpty(weddingTime)) {
            weddingTimeText.setText(weddingTime);
        }
        if (!TextUtils.isEmpty(hotelAddress)) {
            // Also kept in the field so later map launches and the save use it even before the
            // user edits the hotel text.
            this.weddingAddress = hotelAddress;
            hotelAddressEdit.setText(hotelAddress);
        }
        if (!TextUtils.isEmpty(feastAddress)) {
            feastAddressEdit.setText(feastAddress);
        }

        // The location counts as marked only when all four values are present; otherwise the
        // stored values are left alone and the label prompts the user to mark the map.
        if (!TextUtils.isEmpty(addressDetail) && !TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(poiid)) {
            this.addressDetail = addressDetail;
            this.lng = lng;
            this.lat = lat;
            this.poiid = poiid;
            locationText.setText("已标注");
        } else {
            locationText.setText("在地图上标注");
        }
    }

    private void saveCardInfo() {
        String groomName = groomNameEdit.getText().toString().trim();
        String brideName = brideNameEdit.getText().toString().trim();
        String weddingTime = weddingTimeText.getText().toString().trim();
        weddingAddress = hotelAddressEdit.getText().toString().trim();
        String feastAddress = feastAddressEdit.getText().toString().trim();
        long timeMillis = new Date().getTime();

        // The checks run in order: groom, bride, time, then hotel. The first empty field shows its
        // message and stops the save.
        if (TextUtils.isEmpty(groomName)) {
            ToastUtil.show(CreateCardActivity.this, "新郎姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(brideName)) {
            ToastUtil.show(CreateCardActivity.this, "新娘姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(weddingTime)) {
            ToastUtil.show(CreateCardActivity.this, "婚礼时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(weddingAddress)) {
            ToastUtil.show(CreateCardActivity.this, "婚礼场地不能为空");
            return;
        }
        if (TextUtils.isEmpty(feastAddress)) {
            // The feast address is optional, and an empty value is sent as an empty string.
            feastAddress = "";
        }
        // The save stops here only when all four location values are empty; a partly filled
        // location passes this check.
        if (TextUtils.isEmpty(addressDetail) && TextUtils.isEmpty(lat) && TextUtils.isEmpty(lng) && TextUtils.isEmpty(poiid)) {
            ToastUtil.show(CreateCardActivity.this, "您还没有选取酒店位置");
            return;
        }

        submitInfo.setInvite_id(invitationId);
        submitInfo.setGroom_name(groomName);
        submitInfo.setBride_name(brideName);
        submitInfo.setWedding_time(weddingTime);
        submitInfo.setWedding_address(weddingAddress);
        submitInfo.setLng(lng);
        submitInfo.setLat(lat);
        submitInfo.setAddress_detail(addressDetail);
        submitInfo.setFeast_address(feastAddress);
        submitInfo.setPoiid(poiid);
        // home_wedding_time is the first 10 characters of the displayed wedding time, so this
        // assumes the text is at least 10 characters long.
        submitInfo.setHome_wedding_time(weddingTime.substring(0, 10));
        Logger.e("home_weddingTime", "" + weddingTime.substring(0, 10));
        // The card is cached locally before the request is sent, so the cache holds these values
        // even if the server later rejects them.
        CardInfoStore.getInstance().saveCard(CreateCardActivity.this, "card_info", submitInfo);//保存新增或修改信息
        //发送请求
        showLoadingDialog("正在保存...");
        // The request arguments are read back from submitInfo, so the cached copy and the sent
        // values are the same.
        requestSaveCardUserInfo(submitInfo.getInvite_id(), submitInfo.getGroom_name(), submitInfo.getBride_name(), submitInfo.getWedding_time()
                , submitInfo.getWedding_address(), submitInfo.getLng(), submitInfo.getLat(), submitInfo.getAddress_detail(), submitInfo.getFeast_address(), submitInfo.getPoiid());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair is treated as a map result; any other result is
        // ignored here.
        if (requestCode == 4103 && resultCode == 8193) {
            String lng = data.getStringExtra("lng");
            String lat = data.getStringExtra("lat");
            String addressTemp = data.getStringExtra("address");
            String poiid = data.getStringExtra("poiid");
            // If any one of the four extras is missing, all four location fields are cleared and
            // the label returns to its prompt.
            if (TextUtils.isEmpty(lng) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(addressTemp) || TextUtils.isEmpty(poiid)) {
                this.poiid = "";
                this.lng = "";
                this.lat = "";
                this.addressDetail = "";
                locationText.setText("在地图上标注");
            } else {
                this.addressDetail = addressTemp;
                this.lng = lng;
                this.lat = lat;
                this.poiid = poiid;
                submitInfo.setPoiid(poiid);
                locationText.setText("已标注");
            }
            // submitInfo receives the raw extras in both branches, so a partial result still
            // writes its non-empty values here even though the fields above were cleared.
            submitInfo.setPoiid(poiid);
            submitInfo.setLng(lng);
            submitInfo.setLat(lat);
            submitInfo.setAddress_detail(addressTemp);
        }
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        // This screen adds no status bar placeholder view.
        return false;
    }
}
