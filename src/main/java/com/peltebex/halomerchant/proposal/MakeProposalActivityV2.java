/*
 * Form for creating or editing a wedding proposal for one goods item: it collects bride and groom
 * names, a wedding date, a hotel with its address, and a hall, then posts them to
 * ApiConfig.PROPOSAL_V2_URL. initView reads the launch extras, wires the date picker and the hotel
 * and hall search screens, and in edit mode prefills the form from the passed MyProposalItem.
 * Hotel and hall choices come back through onActivityResult, and a new hotel clears the hall.
 * Preview validates, submitProposal builds and sends the request, and onSuccess2 shares and
 * previews the saved proposal, closing the form only for a new one.
 */
package com.peltebex.halomerchant.proposal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.proposal.bean.HallListItem;
import com.peltebex.halomerchant.proposal.bean.HotelListItem;
import com.peltebex.halomerchant.proposal.bean.MakeProposalBean;
import com.peltebex.halomerchant.proposal.bean.MyProposalItem;
import com.peltebex.halomerchant.proposal.bean.ProposalRuleBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.AspectSizeUtils;
import library.ui.util.KeyboardUtils;
import library.view.scrollview.ObservableScrollView;

public class MakeProposalActivityV2 extends HaloBaseHttpAppActivity {

    //action
    public static int ACTION_NEW = 0x01;//新建
    public static int ACTION_EDIT = 0x02;//编辑

    /**
     * Read from the "action" extra in initView. It picks the HTTP tag in submitProposal, decides
     * whether the proposal id goes into the URL, and decides whether the screen closes after a
     * successful save.
     */
    private int action = ACTION_NEW;//当前的操作

    private ObservableScrollView scrollView;//滚动视图
    private EditText brideNameEdit;//新娘姓名
    private EditText groomNameEdit;//新郎姓名
    private LinearLayout marryTimeLayout;//结婚时间布局
    private TextView marryTimeText;//结婚时间值
    private LinearLayout hotelLayout;//酒店布局
    private TextView hotelText;//酒店值
    private EditText hotelAddressEdit;//酒店地址
    private TextView previewButton;//预览按钮
    private LinearLayout hallLayout;//宴会厅布局
    private TextView hallText;//宴会厅值
    private EditText hallNameEdit;//宴会厅输入框（非搜索模式）
    private LoadingImageView coverImage;//套餐封面填写底图

    private String cover;//封面
    private String title;//标题
    private String goodsId;//产品id
    private String previewUrl;//预览url

    /**
     * Set only for ACTION_EDIT; fillFromProposal copies it into the form and buildRequestParams
     * sends its id.
     */
    private MyProposalItem proposalItem;//我的提案

    /**
     * Use with ACTION_NEW: edit mode needs the MyProposalItem that only launchForEdit puts in the
     * intent, because fillFromProposal dereferences it.
     */
    public static void launch(Activity mContext, int action, String cover, String title, String goodsId, String previewUrl) {
        Intent intent = new Intent(mContext, MakeProposalActivityV2.class);
        intent.putExtra("action", action);
        intent.putExtra("cover", cover);
        intent.putExtra("title", title);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("preview_url", previewUrl);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Same extras as launch, plus the serialized MyProposalItem, which initView reads back only
     * when action is ACTION_EDIT.
     */
    public static void launchForEdit(Activity mContext, int action, MyProposalItem proposalItem, String cover, String title, String goodsId, String previewUrl) {
        Intent intent = new Intent(mContext, MakeProposalActivityV2.class);
        intent.putExtra("action", action);
        intent.putExtra("cover", cover);
        intent.putExtra("title", title);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("preview_url", previewUrl);
        intent.putExtra("myProposalItem", proposalItem);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * A final field with a literal initializer is a compile-time constant, which the case label in
     * onSuccess2 requires.
     */
    private final String requestTag = "request_make_proposal";

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_make_proposal_v2);
    }

    private TimePickerView timePicker;
    /**
     * Null until a date is picked or parsed from the proposal; preview refuses to submit while it
     * is null.
     */
    private Date selectedDate;

    /**
     * Comes from the hotel search result, or is rebuilt from the proposal in edit mode; the hall
     * button and the request both depend on it.
     */
    private HotelListItem selectedHotel;
    private HallListItem selectedHall;
    private ProposalRuleBean selectedRule;

    @Override
    public void initView() {
        super.initView();

        // A missing "action" extra falls back to ACTION_NEW.
        action = getIntent().getIntExtra("action", ACTION_NEW);
        cover = getIntent().getStringExtra("cover");
        title = getIntent().getStringExtra("title");
        goodsId = getIntent().getStringExtra("goods_id");
        previewUrl = getIntent().getStringExtra("preview_url");
        if (action == ACTION_EDIT) {
            proposalItem = (MyProposalItem) getIntent().getSerializableExtra("myProposalItem");
        }

        centerTitleView.setText(title);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_main);
        brideNameEdit = (EditText) findViewById(R.id.et_name_female);
        groomNameEdit = (EditText) findViewById(R.id.et_name_male);
        marryTimeLayout = (LinearLayout) findViewById(R.id.ll_choose_marry_time);
        marryTimeText = (TextView) findViewById(R.id.tv_choose_marry_time);
        hotelLayout = (LinearLayout) findViewById(R.id.ll_choose_hotel);
        hotelText = (TextView) findViewById(R.id.tv_choose_hotel);
        hotelAddressEdit = (EditText) findViewById(R.id.et_hotel_address);
        previewButton = (TextView) findViewById(R.id.tv_preview);
        hallLayout = (LinearLayout) findViewById(R.id.ll_choose_hall);
        hallText = (TextView) findViewById(R.id.tv_choose_hall);
        hallNameEdit = (EditText) findViewById(R.id.et_hall_name);
        coverImage = (LoadingImageView) findViewById(R.id.iv_cover);//套餐封面
        timePicker = (TimePickerView) findViewById(R.id.mPickTime);

        // Cover width is the screen width minus 60dp; e.g. a 1080px screen at density 3 gives 1080
        // - 180 = 900px.
        int itemSize = DensityUtil.getScreenWidth(MakeProposalActivityV2.this) - DensityUtil.dp2px(MakeProposalActivityV2.this, 60.0F);
        // The height is computed from the 750 by 563 proportions and that width, so the cover
        // keeps its shape on any screen.
        coverImage.getLayoutParams().height = AspectSizeUtils.calculateHeight(750, 563, itemSize);
        coverImage.loadImage(cover, LoadingImageView.Type.BIG);

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A cover tap previews the goods page from the launch extras and passes no
                // proposal data.
                ProposalPreviewActivity.start(MakeProposalActivityV2.this, previewUrl, "策划师说[好的提案要横着走]", null);
            }
        });

        setupTimePicker();

        marryTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showTimePicker hides the keyboard and sets the picker to the chosen date, or to
                // today when none is chosen.
                showTimePicker();
            }
        });

        hotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 搜索酒店
                SearchHotelActivity.start(MakeProposalActivityV2.this, selectedHotel == null ? "" : selectedHotel.name);
            }
        });

        // 选择宴会厅
        hallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 先选酒店
                if (selectedHotel == null) {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请先选择酒店");
                    return;
                }

                // The hall search is scoped to the chosen hotel's id and name.
                SearchHallActivity.start(MakeProposalActivityV2.this, selectedHotel.id, selectedHotel.name);
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 预览

                if (TextUtils.isEmpty(brideNameEdit.getText().toString())) {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入新娘姓名");
                    return;
                }

                if (TextUtils.isEmpty(groomNameEdit.getText().toString())) {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入新郎姓名");
                    return;
                }

                if (selectedDate == null) {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请选择结婚日期");
                    return;
                }

                if (selectedHotel == null) {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请选择酒店");
                    return;
                }

                if (TextUtils.isEmpty(hotelAddressEdit.getText().toString())) {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入酒店地址");
                    return;
                }

                submitProposal();
            }
        });

        // 编辑模式
        if (action == ACTION_EDIT) {
            // Prefill runs after every view lookup because it writes to those views, and it
            // overwrites selectedDate, selectedHotel and selectedHall.
            fillFromProposal();
        }
    }

    /**
     * A hotel counts as picked from search only with a non-empty id; a stored id of "0" becomes ""
     * in fillFromProposal, so such a proposal uses the typed hall path.
     */
    private boolean isHotelIdValid() {
        return selectedHotel != null && !TextUtils.isEmpty(selectedHotel.id);
    }

    /**
     * With a valid hotel id the hall shows as a picked value in hallText; otherwise the user types
     * it into hallNameEdit, and buildRequestParams follows the same split.
     */
    private void updateHallInputVisibility() {
        if (isHotelIdValid()) {
            hallText.setVisibility(View.VISIBLE);
            hallNameEdit.setVisibility(View.GONE);
        } else {
            hallText.setVisibility(View.GONE);
            hallNameEdit.setVisibility(View.VISIBLE);
        }
    }

    private void setupTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // The wheel covers eight years either side of the current year.
        timePicker.setYearRange(calendar.get(Calendar.YEAR) - 8, calendar.get(Calendar.YEAR) + 8);//设置时间显示范围
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);
        timePicker.setCancelable(false);
        timePicker.setConfirmAndCancelText("确认", "取消");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);
        timePicker.setType(TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));//设置半透明
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is stored for the request and shown as yyyy-MM-dd;
                // buildRequestParams formats it again with the same pattern.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String time = format.format(date);
                selectedDate = date;
                marryTimeText.setText(time);
            }
        });
    }

    public void showTimePicker() {
        // The guard keeps a tap while the picker is open from resetting its wheel to selectedDate.
        if (!timePicker.isShowing()) {
            KeyboardUtils.hideKeyboard(timePicker);
            timePicker.setTime(selectedDate == null ? new Date() : selectedDate);
            timePicker.show();
        }
    }

    /**
     * Copies the stored proposal into the form and rebuilds selectedHotel and selectedHall from
     * its flat fields, so an edit builds its request the same way as freshly picked values.
     */
    private void fillFromProposal() {
        groomNameEdit.setText(proposalItem.groom_name);
        if (!TextUtils.isEmpty(proposalItem.groom_name)) {
            // Only the groom field gets its cursor moved to the end of the text.
            groomNameEdit.setSelection(proposalItem.groom_name.length());
        }
        brideNameEdit.setText(proposalItem.bride_name);

        marryTimeText.setText(proposalItem.wedding_time);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // If wedding_time doesn't parse as yyyy-MM-dd, the exception is printed and
            // selectedDate stays unset. Preview then stops at the date check, even though the text
            // still shows the stored string.
            selectedDate = format.parse(proposalItem.wedding_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        hotelText.setText(proposalItem.hotel_name);
        selectedHotel = new HotelListItem();
        // "0" 表示没有酒店id
        selectedHotel.id = proposalItem.hotel_id == null ? null : proposalItem.hotel_id.equals("0") ? "" : proposalItem.hotel_id;
        selectedHotel.name = proposalItem.hotel_name;
        selectedHotel.address = proposalItem.hotel_address;

        hotelAddressEdit.setText(proposalItem.hotel_address);

        selectedHall = new HallListItem();
        // "0" 表示没有宴会厅id
        selectedHall.id = proposalItem.hall_id == null ? null : proposalItem.hall_id.equals("0") ? "" : proposalItem.hall_id;
        selectedHall.name = proposalItem.hall_name;

        // Visibility follows the hotel id, and the hall name is then placed according to the hall
        // id.
        updateHallInputVisibility();

        if (TextUtils.isEmpty(selectedHall.id)) {
            hallNameEdit.setText(proposalItem.hall_name);
        } else {
            hallText.setText(proposalItem.hall_name);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    private void submitProposal() {
        HLRequestParamsEntity entity = buildRequestParams();
        if (entity == null) {
            return;
        }

        // This overlay is hidden in onSuccess2 when the requestTag reply arrives.
        showTransparentLoading();

        // New proposals use tag 2002 and edits use 2004; both go to PROPOSAL_V2_URL, and the reply
        // is routed back by requestTag.
        int httpTag = action == ACTION_NEW ? 2002 : 2004;
        HaloHttpClient.getInstance(MakeProposalActivityV2.this)
                .sendRequest(
                        httpTag,
                        4001,
                        requestTag,
                        entity,
                        ApiConfig.PROPOSAL_V2_URL,
                        MakeProposalBean.class,
                        MakeProposalActivityV2.this
                );

    }

    @Nullable
    private HLRequestParamsEntity buildRequestParams() {
        if (TextUtils.isEmpty(brideNameEdit.getText().toString())) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入新娘姓名");
            return null;
        }

        if (TextUtils.isEmpty(groomNameEdit.getText().toString())) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入新郎姓名");
            return null;
        }

        if (selectedDate == null) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请选择结婚日期");
            return null;
        }

        if (selectedHotel == null) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请选择酒店");
            return null;
        }

        if (TextUtils.isEmpty(hotelAddressEdit.getText().toString())) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入酒店地址");
            return null;
        }

        if (TextUtils.isEmpty(goodsId)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "goods_id不能为空");
            return null;
        }

        String weddingTime = new SimpleDateFormat("yyyy-MM-dd").format(selectedDate);
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity();
        requestParamsEntity.add("groom_name", groomNameEdit.getText().toString())
                .add("bride_name", brideNameEdit.getText().toString())
                .add("wedding_time", weddingTime)
                .add("goods_id", goodsId)
                .add("hotel_name", selectedHotel.name);
        if (!TextUtils.isEmpty(hotelAddressEdit.getText().toString())) {
            requestParamsEntity.add("hotel_address", hotelAddressEdit.getText().toString());
        }

        // With a valid hotel id, the hall name comes from the picked hall and is left out if none
        // was picked; otherwise the typed name is sent when it is non-empty.
        if (isHotelIdValid()) {
            if (selectedHall != null) {
                requestParamsEntity.add("hall_name", selectedHall.name);

            }
        } else if (!TextUtils.isEmpty(hallNameEdit.getText().toString())) {
            requestParamsEntity.add("hall_name", hallNameEdit.getText().toString());
        }

        // hall_id is sent whenever a hall object exists, even if its id is "" or null. hotel_id is
        // always sent, possibly as "" after the "0" mapping.
        if (selectedHall != null) {
            requestParamsEntity.add("hall_id", selectedHall.id);
        }
        requestParamsEntity.add("hotel_id", selectedHotel.id);

        if (action == ACTION_EDIT) {
            // Edits add the proposal id as a URL part instead of a body field.
            requestParamsEntity.addUrlPart("id", proposalItem.id);
        }

        return requestParamsEntity.build();
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String responseInfo, BaseHaloBean dataBean) {
        super.onSuccess2(tag, statusCode, responseInfo, dataBean);
        switch (tag) {
            case requestTag:
                hideTransparentLoading();
                // On iRet "1", the saved proposal is offered for sharing and its preview opens
                // with the returned data. A new proposal's form then closes, while an edit keeps
                // the form open behind the preview.
                if ("1".equals(dataBean.iRet)) {
                    MakeProposalBean makeProposalBean = (MakeProposalBean) dataBean;
                    ShareUtils.shareContent(MakeProposalActivityV2.this, "makeProposal", makeProposalBean.data.id, makeProposalBean.data.title);
                    ProposalPreviewActivity.start(MakeProposalActivityV2.this, makeProposalBean.data.preview_url, "策划师说[好的提案要横着走]", makeProposalBean.data);

                    if (action == ACTION_NEW) {
                        finish();
                    }
                } else {
                    // Otherwise the server's info message is shown and the form keeps its values.
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), dataBean.info);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 2 carries a HotelListItem under "hotel", and request
        // code 2 with result code 1 carries a HallListItem under "hall". Any other pair, including
        // a cancelled search, changes nothing.
        if (requestCode == 1 && resultCode == 2) {
            selectedHotel = (HotelListItem) data.getSerializableExtra("hotel");
            onHotelSelected();
        } else if (requestCode == 2 && resultCode == 1) {
            selectedHall = (HallListItem) data.getSerializableExtra("hall");
            showSelectedHall();
        }
    }

    public void onHotelSelected() {
        // A new hotel drops the previous hall, because halls are searched per hotel id.
        selectedHall = null;
        showSelectedHall();
        hotelText.setText(selectedHotel.name);
        // A non-empty hotel address prefills the editable box with the cursor at the end. An empty
        // one clears the box, so the old hotel's address is not kept.
        if (!TextUtils.isEmpty(selectedHotel.address)) {
            String address = selectedHotel.address;
            hotelAddressEdit.setText(address);
            if (address != null) {
                hotelAddressEdit.setSelection(address.length());
            }
        } else {
            hotelAddressEdit.setText("");
        }
        updateHallInputVisibility();
    }

    public void showSelectedHall() {
        // A null hall shows as empty text.
        String hall = selectedHall == null ? "" : selectedHall.name;
        hallText.setText(hall);
    }
}
