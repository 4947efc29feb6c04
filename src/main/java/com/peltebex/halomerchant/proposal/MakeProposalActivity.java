/*
 * Screen where a merchant fills in a couple's wedding proposal (names, date, hotel, hall, theme,
 * one case and a link-expiry rule) and submits it to create a new proposal or update an existing
 * one. Loading is chained: the case list request runs first, its success triggers the expiry-rule
 * request, and only that second response builds the case grid, the expiry options and, in edit
 * mode, pre-fills the form from the passed proposal. Hotel, hall and case choices come back from
 * search screens through onActivityResult. Submission validates the form, may first ask for
 * confirmation through a points dialog, and on success shares, opens the preview and, when
 * creating, closes.
 */
package com.peltebex.halomerchant.proposal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.casereduction.SearchCaseActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.order.bean.CaseBean;
import com.peltebex.halomerchant.order.bean.CaseBeanDataList;
import com.peltebex.halomerchant.personal.dialog.ContinuePayDkpDialog;
import com.peltebex.halomerchant.proposal.bean.HallListItem;
import com.peltebex.halomerchant.proposal.bean.HotelListItem;
import com.peltebex.halomerchant.proposal.bean.MakeProposalBean;
import com.peltebex.halomerchant.proposal.bean.MyProposalItem;
import com.peltebex.halomerchant.proposal.bean.ProposalRuleBean;
import com.peltebex.halomerchant.proposal.bean.ProposalRuleItem;
import com.peltebex.halomerchant.proposal.dialog.ChooseLinkTimeDialog;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.dialog.DialogHelper;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.KeyboardUtils;
import library.ui.util.StatusBarUtils;
import library.view.scrollview.ObservableScrollView;

public class MakeProposalActivity extends HaloBaseHttpAppActivity {
    /**
     * The mode is read once in initView from the "action" extra and decides whether the expiry and
     * case rows are clickable, which request code is sent on submit, whether an id is added to the
     * URL, and whether the screen closes after success.
     */
    public static int ACTION_CREATE = 1; // 新建提案
    public static int ACTION_EDIT = 2; // 编辑提案
    private EditText etBrideName;// 新娘姓名
    private EditText etGroomName;// 新郎姓名
    private LinearLayout llMarryTime;// 结婚日期
    private TextView tvMarryTime;// 结婚日期
    private LinearLayout llHotel;// 酒店
    private TextView tvHotel;// 酒店
    private EditText etHotelAddress;// 酒店地址
    private EditText etThemeName;// 主题名称
    private LinearLayout llCase;// 案例
    private TextView tvCase;// 案例
    private RecyclerView rvHorizontal;
    private LinearLayout llLinkTime;// 设置提案链接访问失效时间
    private TextView tvLinkTime;// 设置提案链接访问失效时间
    private TextView tvPreview;//预览
    private TextView tvMyProposal;// 我的提案
    private EditText etHallName;// 宴会厅名称
    private TimePickerView timePicker;// 时间选择器
    /**
     * Stays null until a date is picked or parsed from the edited proposal; the preview handler
     * and buildProposalParams both refuse to submit while it is null.
     */
    private Date weddingDate;// 后台需要的婚礼时间值

    private LinearLayout llHall;// 宴会厅
    private TextView tvHall;// 宴会厅
    private ContinuePayDkpDialog dkpDialog;

    /**
     * In edit mode this is rebuilt from the proposal's hall fields even when it has no id; picking
     * a new hotel resets it to null.
     */
    private HallListItem selectedHall;// 当前选择的宴会厅对象
    /**
     * Assigned only when the rule request succeeds; every index in selectedLinkTimeIndex refers to
     * an entry of its rule list, in the same order as linkTimeOptions.
     */
    private ProposalRuleBean ruleBean;// 提案链接失效时间规则
    /**
     * When its id is null or empty the hall is typed into etHallName instead of being chosen from
     * a list.
     */
    private HotelListItem selectedHotel;// 当前选择的酒店对象
    private CaseBean caseBean;// 案例对象
    /**
     * Set from a grid tap, from the case search result, or from fillFromProposal when goods_id
     * matches a loaded case; its id is sent as goods_id.
     */
    private CaseBeanDataList selectedCase;// 当前选择的案例
    private MyProposalItem editingProposal;// 编辑中的proposal
    private RelativeLayout rlTop;// 头部操作区域
    private RelativeLayout rlTopIn;// 头部底部操作区域
    private ObservableScrollView svMain;// 滚动容器
    private View viewTopBg;// 顶部区域背景
    private ImageView ivBack;// 返回按钮
    private RecyclerView rvCaseList;
    private CaseAdapter caseAdapter;// 案例条目Adapter
    private ChooseLinkTimeDialog linkTimeDialog;// 设置链接失效时间对话框
    /**
     * Starts at 1 so the scroll-alpha division can't divide by zero before initView computes
     * status bar height plus 48dp.
     */
    private int topBarHeight = 1;// 头部渐变色条高度，计算后
    /**
     * Holds the titles of ruleBean's rules in the same order, so an index into this list also
     * indexes the rule list.
     */
    private ArrayList<String> linkTimeOptions = new ArrayList<String>();// 失效时间选项
    /**
     * -1 means nothing chosen and blocks submission; it can only become valid after the rules are
     * loaded, because showLinkTimePicker returns early while linkTimeOptions is empty.
     */
    private int selectedLinkTimeIndex = -1;// 选中的时间失效时间下标
    private int action = ACTION_CREATE;
    /**
     * Tracks the current header skin so the scroll listener only swaps icons and status bar font
     * when the alpha crosses 0.5, not on every scroll event.
     */
    private boolean headerDark = false;// 头部图标的皮肤 是暗还是白色 默认false

    /**
     * Opens the screen with only a mode; use this for creating, since edit mode expects a proposal
     * under "myProposalItem".
     */
    public static void startWithAction(Activity activity, int action) {
        Intent intent = new Intent(activity, MakeProposalActivity.class);
        intent.putExtra("action", action);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Passes the proposal to edit; initView reads it back with getSerializableExtra only when the
     * action is ACTION_EDIT.
     */
    public static void startWithProposal(Activity activity, int action, MyProposalItem proposalItem) {
        Intent intent = new Intent(activity, MakeProposalActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("myProposalItem", proposalItem);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_make_proposal);
    }

    @Override
    public void initView() {
        super.initView();
        // Missing extra falls back to create mode.
        action = getIntent().getIntExtra("action", ACTION_CREATE);
        if (action == ACTION_EDIT) {
            editingProposal = (MyProposalItem) getIntent().getSerializableExtra("myProposalItem");
        }
        centerTitleView.setText("智能提案");
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        rlTopIn = (RelativeLayout) findViewById(R.id.rl_top_in);
        svMain = (ObservableScrollView) findViewById(R.id.sv_main);
        viewTopBg = findViewById(R.id.top_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        etBrideName = (EditText) findViewById(R.id.et_name_female);
        etGroomName = (EditText) findViewById(R.id.et_name_male);
        llMarryTime = (LinearLayout) findViewById(R.id.ll_choose_marry_time);
        tvMarryTime = (TextView) findViewById(R.id.tv_choose_marry_time);
        llHotel = (LinearLayout) findViewById(R.id.ll_choose_hotel);
        tvHotel = (TextView) findViewById(R.id.tv_choose_hotel);
        etHotelAddress = (EditText) findViewById(R.id.et_hotel_address);
        etThemeName = (EditText) findViewById(R.id.et_theme_name);
        llCase = (LinearLayout) findViewById(R.id.ll_choose_case);
        tvCase = (TextView) findViewById(R.id.tv_choose_case);
        rvHorizontal = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        llLinkTime = (LinearLayout) findViewById(R.id.ll_choose_link_time);
        tvLinkTime = (TextView) findViewById(R.id.tv_choose_link_time);
        tvPreview = (TextView) findViewById(R.id.tv_preview);
        tvMyProposal = (TextView) findViewById(R.id.tv_my_proposal);
        etHallName = (EditText) findViewById(R.id.et_hall_name);
        timePicker = (TimePickerView) findViewById(R.id.mPickTime);
        llHall = (LinearLayout) findViewById(R.id.ll_choose_hall);
        tvHall = (TextView) findViewById(R.id.tv_choose_hall);
        // 获取头部条高度
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The outer header gets status bar height plus 48dp; e.g. a 72px status bar at density 3
        // gives 72 + 144 = 216px.
        FrameLayout.LayoutParams topParams1 = ((FrameLayout.LayoutParams) rlTop.getLayoutParams());
        topBarHeight = statusBarHeight + DensityUtil.dip2px(this, 48f);
        topParams1.height = topBarHeight;
        rlTop.setLayoutParams(topParams1);

        RelativeLayout.LayoutParams topParams2 = ((RelativeLayout.LayoutParams) rlTopIn.getLayoutParams());
        topParams2.height = topBarHeight;
        // The inner bar has the same height but starts below the status bar, so its contents sit
        // under the status bar area instead of behind it.
        topParams2.topMargin = statusBarHeight;
        rlTopIn.setLayoutParams(topParams2);
        // Header background and title start hidden; the scroll listener in setupContent fades them
        // in.
        viewTopBg.setAlpha(0);
        centerTitleView.setVisibility(View.INVISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only new proposals may change the expiry time; in edit mode the row gets no listener and
        // its text is greyed.
        if (action == ACTION_CREATE) {
            llLinkTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLinkTimePicker();
                }
            });
        } else if (action == ACTION_EDIT) {
            tvLinkTime.setTextColor(ContextCompat.getColor(this, R.color.a999999));
        }

        initTimePicker();
        llMarryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        llHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current hotel name, or an empty string, to the search screen; its
                // result arrives in onActivityResult with request code 1.
                SearchHotelActivity.start(MakeProposalActivity.this, selectedHotel == null ? "" : selectedHotel.name);
            }
        });

        llHall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Halls are searched within a hotel, so the hotel id and name are required first.
                if (selectedHotel == null) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请先选择酒店");
                    return;
                }
                SearchHallActivity.start(MakeProposalActivity.this, selectedHotel.id, selectedHotel.name);
            }
        });
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in form order and stop at the first failure, so only one toast is
                // shown per tap.
                if (TextUtils.isEmpty(etBrideName.getText().toString())) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入新娘姓名");
                    return;
                }
                if (TextUtils.isEmpty(etGroomName.getText().toString())) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入新郎姓名");
                    return;
                }
                if (weddingDate == null) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请选择结婚日期");
                    return;
                }
                if (selectedHotel == null) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请选择酒店");
                    return;
                }
                if (TextUtils.isEmpty(etHotelAddress.getText().toString())) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入酒店地址");
                    return;
                }
                // With a hotel id a hall must be picked from the list; without one the typed hall
                // name is required instead.
                if (isHotelIdValid()) {
                    if (selectedHall == null) {
                        ToastUtil.show(HaloMerchantApplication.getInstance(), "请选择宴会厅");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(etHallName.getText().toString())) {
                        ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入宴会厅名");
                        return;
                    }
                }
                if (TextUtils.isEmpty(etThemeName.getText().toString())) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入主题名称");
                    return;
                }
                if (selectedCase == null) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请选择案例");
                    return;
                }
                if (selectedLinkTimeIndex == -1) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请设定该提案链接访问失效时间");
                    return;
                }
                // Only new proposals whose chosen rule has a non-zero score go through the
                // confirmation dialog; edits and zero-score rules submit straight away.
                if (action == ACTION_CREATE && ruleBean.data.rule.get(selectedLinkTimeIndex).score != 0) {
                    showDkpDialog(ruleBean.data.rule.get(selectedLinkTimeIndex).score);
                } else {
                    submitProposal();
                }
            }
        });

        // Like the expiry row, the case row only opens the search screen when creating; its result
        // comes back with request code 9.
        if (action == ACTION_CREATE) {
            llCase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchCaseActivity.start(MakeProposalActivity.this, "1");
                }
            });
        } else if (action == ACTION_EDIT) {
            tvCase.setTextColor(ContextCompat.getColor(this, R.color.a999999));
        }
        tvMyProposal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyProposalActivity.launch(MakeProposalActivity.this);
            }
        });
    }

    /**
     * True only for a selected hotel with a non-empty id; fillFromProposal maps an id of "0" to an
     * empty string, so such hotels count as invalid.
     */
    private boolean isHotelIdValid() {
        return selectedHotel != null && !TextUtils.isEmpty(selectedHotel.id);
    }

    /**
     * hotel id有则 TextView 可见，EditText不可见
     * 否则相反
     */
    private void updateHallViews() {
        // Must be called after selectedHotel changes, since the hall row's mode depends on it.
        if (isHotelIdValid()) {
            tvHall.setVisibility(View.VISIBLE);
            etHallName.setVisibility(View.GONE);
        } else {
            tvHall.setVisibility(View.GONE);
            etHallName.setVisibility(View.VISIBLE);
        }
    }

    // 规则需要 dkp 时弹出确认框
    private void showDkpDialog(int dkpCnt) {
        // The score is passed as the count shown in the dialog; only the confirm button triggers
        // submitProposal, so dismissing leaves the form unchanged.
        dkpDialog = new ContinuePayDkpDialog(this, new ContinuePayDkpDialog.ContinuePayListener() {
            @Override
            public void onPay(DialogHelper dialog) {
                // 点击了立即获取，提交提案
                submitProposal();
            }
        }, getString(R.string.proposal_dkp), dkpCnt, "我再逛逛", "立即获取");
        dkpDialog.show(false, true, true, R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true);
    }

    // 选择提案链接失效时间
    private void showLinkTimePicker() {
        KeyboardUtils.hideKeyboard(llLinkTime);
        // Before the rules load there are no options, so the tap does nothing.
        if (linkTimeOptions.isEmpty()) return;
        if (selectedLinkTimeIndex == -1) { // 如果未选中，则默认选中一个
            // The first open preselects the middle option and shows it right away; e.g. 5 options
            // select index 2, 4 options also select index 2.
            selectedLinkTimeIndex = linkTimeOptions.size() / 2;
            tvLinkTime.setText(linkTimeOptions.get(selectedLinkTimeIndex));
        }
        linkTimeDialog = new ChooseLinkTimeDialog(this, linkTimeOptions, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                // Each wheel change writes straight into the selection and label, so no separate
                // confirm step exists.
                selectedLinkTimeIndex = selectedIndex;
                tvLinkTime.setText(linkTimeOptions.get(selectedLinkTimeIndex));
            }
        }, selectedLinkTimeIndex);
        linkTimeDialog.show(-1, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
    }

    private void initTimePicker() {
        // 时间选择器 ---忽略时/分/秒
        // 年份范围：前后各 8 年
        Calendar calendar = Calendar.getInstance();// 当前时间
        // With current year Y the wheel spans Y-8 to Y+8.
        timePicker.setYearRange(calendar.get(Calendar.YEAR) - 8, calendar.get(Calendar.YEAR) + 8);
        timePicker.setTime(new Date());// 设置当前时间
        timePicker.setCyclicRolling(true);// 设置是否循环滚动
        timePicker.setCancelable(false);
        timePicker.setConfirmAndCancelText("确认", "取消");// 设置 PickView 上显示的按钮文字
        timePicker.setConfirmAndCancelTextSize(14);// 设置PickView中顶部按钮文字的大小
        timePicker.setWheelViewContentTextSize(18);// 设置PickView中WheelView 的Item文字的大小
        timePicker.setType(TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));

        // 时间选择后回调
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // 传输给服务器的时间格式
                SimpleDateFormat sdf_server = new SimpleDateFormat("yyyy-MM-dd");
                String date_server = sdf_server.format(date);

                // The raw Date is kept for submission, and the label shows the same yyyy-MM-dd
                // text that buildProposalParams sends.
                weddingDate = date;

                tvMarryTime.setText(date_server);
            }
        });
    }

    /**
     * 显示结婚日期选择器
     */
    public void showTimePicker() {
        if (!timePicker.isShowing()) {
            KeyboardUtils.hideKeyboard(timePicker);
            // Reopening starts the wheel at the chosen date, or today if none has been chosen.
            timePicker.setTime(weddingDate == null ? new Date() : weddingDate);
            timePicker.show();
        }
    }

    @Override
    public void setupContent() {
        super.setupContent();
        statusBarConfig.statusBarDarkFont(false).init();// 设置白色状态栏样式
        svMain.setOnScollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // 改变透明度
                float top = (y - 200) * 1.0f / topBarHeight;
                if (top > 1) top = 1;
                else if (top < 0) top = 0;

                // 改变图标
                double darkStart = 0.5;
                // Above 0.5 the header is opaque enough for dark icons and title; at or below it
                // the white skin returns.
                if (top > darkStart && !headerDark) {
                    setHeaderDark();
                } else if (top <= darkStart && headerDark) {
                    setHeaderLight();
                }

                viewTopBg.setAlpha(top);
            }
        });
        initRecyclerView();
    }

    /**
     * Runs only from the rule response, after caseBean, caseAdapter, ruleBean and linkTimeOptions
     * are all set, since it reads each of them.
     */
    private void fillFromProposal() {
        etBrideName.setText(editingProposal.bride_name);
        etGroomName.setText(editingProposal.groom_name);
        tvMarryTime.setText(editingProposal.wedding_time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // If the stored date can't be parsed, weddingDate stays null and submit will ask for a
            // date even though the label shows text.
            weddingDate = sdf.parse(editingProposal.wedding_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvHotel.setText(editingProposal.hotel_name);
        selectedHotel = new HotelListItem();
        // A hotel id of "0" becomes "", so a hotel without a real id switches the hall row to free
        // text; null is kept as null.
        selectedHotel.id = editingProposal.hotel_id == null ? null : (editingProposal.hotel_id.equals("0") ? "" : editingProposal.hotel_id);
        selectedHotel.name = editingProposal.hotel_name;
        selectedHotel.address = editingProposal.hotel_address;
        etHotelAddress.setText(editingProposal.hotel_address);
        selectedHall = new HallListItem();
        selectedHall.id = editingProposal.hall_id == null ? null : (editingProposal.hall_id.equals("0") ? "" : editingProposal.hall_id);
        selectedHall.name = editingProposal.hall_name;

        updateHallViews();

        // An empty hall id means the hall name belongs in the editable field; otherwise it is
        // shown as a chosen hall.
        if (TextUtils.isEmpty(selectedHall.id)) {
            etHallName.setText(editingProposal.hall_name);
        } else {
            tvHall.setText(editingProposal.hall_name);
        }
        etThemeName.setText(editingProposal.wedding_theme);
        tvCase.setText(editingProposal.goods_title);
        // Marks only the case whose id matches goods_id; if none matches, selectedCase stays null
        // and submit will ask for a case.
        for (CaseBeanDataList c : caseBean.data.list) {
            if (editingProposal.goods_id.equals(c.id)) {
                c.is_selected = true;
                selectedCase = c;
            } else {
                c.is_selected = false;
            }
        }
        caseAdapter.notifyDataSetChanged();
        for (int i = 0; i < ruleBean.data.rule.size(); i++) {
            // The proposal's failure_time is turned into a String to compare with each rule's
            // failure_time; with no match the index stays -1 and the label is left unchanged.
            if (ruleBean.data.rule.get(i).failure_time.equals(String.valueOf(editingProposal.failure_time))) {
                selectedLinkTimeIndex = i;
                break;
            }
        }
        if (selectedLinkTimeIndex != -1)
            tvLinkTime.setText(linkTimeOptions.get(selectedLinkTimeIndex));
    }

    private void initRecyclerView() {
        rvCaseList = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        // Three spans laid out horizontally give three rows of cases that scroll sideways; the
        // adapter is attached later, once the rule response arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCaseList.setLayoutManager(gridLayoutManager);
    }

    /**
     * 设置头部皮肤为暗
     */
    private void setHeaderDark() {
        ivBack.setImageResource(R.drawable.btn_back);
        centerTitleView.setVisibility(View.VISIBLE);
        // The header is now opaque, so the status bar switches to dark text to stay readable.
        statusBarConfig.statusBarDarkFont(true).init();
        headerDark = true;

        tvMyProposal.setTextColor(ContextCompat.getColor(this, R.color.a333333));
    }

    /**
     * 设置头部皮肤为白
     */
    private void setHeaderLight() {
        ivBack.setImageResource(R.drawable.btn_back_white);
        centerTitleView.setVisibility(View.INVISIBLE);
        statusBarConfig.statusBarDarkFont(false).init();
        headerDark = false;

        tvMyProposal.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void loadData() {
        super.loadData();
        // Starts the request chain; the loading overlay is hidden only when the rule request
        // succeeds.
        showTransparentLoading();
        requestCaseList(true);
    }

    private static final String caseListTag = "request_case_list_data";

    private void requestCaseList(boolean isHideLoading) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("page", "1");
        // One page of up to 1000 cases is fetched, and the whole list is bound to the grid.
        entity.add("per_page", "1000");
        entity.add("is_proposal", "1");
        entity.build();
        HaloHttpClient
                .getInstance(this)
                .sendRequest(2001, 4001, caseListTag, entity, ApiConfig.GOODS_URL, CaseBean.class, this);
    }

    private static final String dkpRuleTag = "request_proposal_dkp_rule";

    /**
     * Sent only after the case list succeeds, so the rule response can rely on caseBean being set.
     */
    private void requestDkpRule() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        HaloHttpClient
                .getInstance(this)
                .sendRequest(2001, 4001, dkpRuleTag, entity, ApiConfig.PROPOSAL_RULE_URL, ProposalRuleBean.class, this);
    }

    private static final String makeProposalTag = "request_make_proposal";

    /**
     * Validation is repeated in buildProposalParams because the dialog's confirm button calls this
     * method too; a null entity means a toast was shown and nothing is sent.
     */
    private void submitProposal() {
        HLRequestParamsEntity entity = buildProposalParams();
        if (entity == null) return;
        showTransparentLoading();
        int reqCode;
        // Creating uses request code 2002 and editing 2004; both post to the same URL and land
        // under makeProposalTag.
        if (action == ACTION_CREATE) {
            reqCode = 2002;
        } else {
            reqCode = 2004;
        }
        HaloHttpClient
                .getInstance(this)
                .sendRequest(reqCode, 4001, makeProposalTag, entity, ApiConfig.PROPOSAL_URL, MakeProposalBean.class, this);
    }

    private HLRequestParamsEntity buildProposalParams() {
        if (TextUtils.isEmpty(etBrideName.getText().toString())) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入新娘姓名");
            return null;
        }
        if (TextUtils.isEmpty(etGroomName.getText().toString())) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入新郎姓名");
            return null;
        }
        if (weddingDate == null) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "请选择结婚日期");
            return null;
        }
        if (selectedHotel == null) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "请选择酒店");
            return null;
        }
        if (TextUtils.isEmpty(etHotelAddress.getText().toString())) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入酒店地址");
            return null;
        }
        if (isHotelIdValid()) {
            if (selectedHall == null) {
                ToastUtil.show(HaloMerchantApplication.getInstance(), "请选择宴会厅");
                return null;
            }
        } else {
            if (TextUtils.isEmpty(etHallName.getText().toString())) {
                ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入宴会厅名");
                return null;
            }
        }
        if (TextUtils.isEmpty(etThemeName.getText().toString())) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入主题名称");
            return null;
        }
        if (selectedCase == null) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "请选择案例");
            return null;
        }
        if (selectedLinkTimeIndex == -1) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "请设定该提案链接访问失效时间");
            return null;
        }

        // 传输给服务器的时间格式
        SimpleDateFormat sdf_server = new SimpleDateFormat("yyyy-MM-dd");
        String date_server = sdf_server.format(weddingDate);

        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("groom_name", etGroomName.getText().toString())
                .add("bride_name", etBrideName.getText().toString())
                .add("wedding_time", date_server)
                .add("hotel_name", selectedHotel.name);

        if (!TextUtils.isEmpty(etHotelAddress.getText().toString())) {
            entity.add("hotel_address", etHotelAddress.getText().toString());
        }
        // With a hotel id the chosen hall's name is sent, otherwise the typed name.
        if (isHotelIdValid()) {
            entity.add("hall_name", selectedHall.name);
        } else {
            entity.add("hall_name", etHallName.getText().toString());
        }
        // hall_id is sent whenever a hall object exists, which in edit mode may carry an empty or
        // null id.
        if (selectedHall != null) {
            entity.add("hall_id", selectedHall.id);
        }
        if (!TextUtils.isEmpty(etThemeName.getText().toString())) {
            entity.add("wedding_theme", etThemeName.getText().toString());
        }
        // failure_time comes from the rule at the selected index, not from the label text.
        entity.add("goods_id", selectedCase.id).add("hotel_id", selectedHotel.id).add("failure_time", ruleBean.data.rule.get(selectedLinkTimeIndex).failure_time);
        if (action == ACTION_EDIT) {
            // Edits put the proposal id into the URL so the request targets that existing
            // proposal.
            entity.addUrlPart("id", editingProposal.id);
        }

        return entity.build();
    }

    @Override
    public void onSuccess2(String tag, int status, String message, BaseHaloBean bean) {
        super.onSuccess2(tag, status, message, bean);
        switch (tag) {
            case caseListTag:
                // An iRet other than "1" ends the chain with the no-network view and the server's
                // message.
                if ("1".equals(bean.iRet)) {
                    caseBean = (CaseBean) bean;
                    requestDkpRule();
                } else {
                    showNoNetwork();
                    ToastUtil.show(HaloMerchantApplication.getInstance(), bean.info);
                }
                break;
            case dkpRuleTag:
                if ("1".equals(bean.iRet)) {
                    hideLoading();
                    hideTransparentLoading();
                    ruleBean = (ProposalRuleBean) bean;
                    // 重新定义 caseadapter
                    caseAdapter = new CaseAdapter(this, caseBean.data.list);
                    rvCaseList.setAdapter(caseAdapter);
                    // 构建链接时间选项列表
                    linkTimeOptions.clear();
                    // Reset before rebuilding the options, so an old index can't point into a
                    // changed list.
                    selectedLinkTimeIndex = -1;// 初始化
                    for (ProposalRuleItem item : ruleBean.data.rule) {
                        linkTimeOptions.add(item.title);
                    }
                    // Pre-filling must follow the adapter and options setup above, since
                    // fillFromProposal marks cases and looks up the rule index.
                    if (action == ACTION_EDIT) {
                        fillFromProposal();
                    }
                } else {
                    showNoNetwork();
                    ToastUtil.show(HaloMerchantApplication.getInstance(), bean.info);
                }
                break;
            case makeProposalTag:
                hideTransparentLoading();
                if ("1".equals(bean.iRet)) {
                    MakeProposalBean makeProposalBean = (MakeProposalBean) bean;
                    // Uses the selected case id and the groom's name as typed at success time.
                    ShareUtils.shareContent(this, "makeProposal", selectedCase.id, etGroomName.getText().toString());
                    ProposalPreviewActivity.start(this, makeProposalBean.data.preview_url, "策划师说[好的提案要横着走]", makeProposalBean.data);

                    // After creating, the form closes so the preview stays on top; after editing
                    // it stays open under the preview.
                    if (action == ACTION_CREATE) {
                        finish();
                    }
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), bean.info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog this screen opened so it doesn't outlive the activity.
        if (linkTimeDialog != null)
            linkTimeDialog.dismiss();
        if (dkpDialog != null)
            dkpDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches a request code and result code pair: 1/2 for a hotel, 2/1 for a
        // hall, 9/8197 for a case, and 9/8198 closes this screen.
        if (requestCode == 1 && resultCode == 2) {
            selectedHotel = (HotelListItem) data.getSerializableExtra("hotel");
            onHotelSelected();
        } else if (requestCode == 2 && resultCode == 1) {
            selectedHall = (HallListItem) data.getSerializableExtra("hall");
            showSelectedHall();
        } else if (requestCode == 9 && resultCode == 8197) {
            // A missing "goods" extra leaves the current case untouched.
            if (data.getSerializableExtra("goods") != null) {
                selectedCase = (CaseBeanDataList) data.getSerializableExtra("goods");
                // The grid marks are synced only if the case list has already loaded; a case that
                // isn't in that list leaves every item unmarked.
                if (caseBean != null)
                for (CaseBeanDataList c : caseBean.data.list) {
                    if (selectedCase.id.equals(c.id)) {
                        c.is_selected = true;
                    } else {
                        c.is_selected = false;
                    }
                }
                if (caseAdapter != null)
                    caseAdapter.notifyDataSetChanged();
                showSelectedCase();
            }
        } else if (requestCode == 9 && resultCode == 8198) {
            finish();
        }
    }

    public void showSelectedCase() {
        KeyboardUtils.hideKeyboard(tvCase);
        tvCase.setText(selectedCase.title);
    }

    public void onHotelSelected() {
        // A new hotel clears the hall, since halls are picked per hotel, and the hall label is
        // cleared with it.
        selectedHall = null;
        showSelectedHall();
        tvHotel.setText(selectedHotel.name);
        // The hotel's address pre-fills the field with the cursor at the end; without one the
        // field is emptied for manual entry.
        if (!TextUtils.isEmpty(selectedHotel.address)) {
            String addr = selectedHotel.address;
            etHotelAddress.setText(addr);
            if (addr != null)
                etHotelAddress.setSelection(addr.length());
        } else {
            etHotelAddress.setText("");
        }
        // Called last so the hall row shows the list or the free-text field according to the new
        // hotel's id.
        updateHallViews();
    }

    public void showSelectedHall() {
        tvHall.setText(selectedHall == null ? "" : selectedHall.name);
    }

    /**
     * Inner class so its click handler can read the mode and write selectedCase directly; it
     * shares the list with caseBean, so its is_selected flags are the same ones fillFromProposal
     * and onActivityResult set.
     */
    public class CaseAdapter extends RecyclerView.Adapter<CaseAdapter.CaseViewHolder> {

        private LayoutInflater mInflater;
        private List<CaseBeanDataList> mList;

        public CaseAdapter(Context context, List<CaseBeanDataList> list) {
            mInflater = LayoutInflater.from(context);
            mList = list;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * 创建ViewHolder
         */
        @Override
        public CaseViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
            View view = mInflater.inflate(
                    R.layout.item_make_proposal, parent, false);
            CaseViewHolder caseViewHolder = new CaseViewHolder(view);
            return caseViewHolder;
        }

        /**
         * 设置值
         */
        @Override
        public void onBindViewHolder(CaseViewHolder holder, final int position) {

            holder.coverImage.loadImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=845378016,124761075&fm=27&gp=0.jpg", LoadingImageView.Type.SMALL);

            // INVISIBLE rather than GONE keeps every cell the same size whether or not it is
            // marked.
            if (mList.get(position).is_selected) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.INVISIBLE);
            }
            // Grid taps only select in create mode; in edit mode the cells get no listener.
            if (action == ACTION_CREATE) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured when the cell is bound; the full
                        // notifyDataSetChanged below rebinds every cell, so marks and listeners
                        // stay current.
                        selectItem(position);
                        selectedCase = mList.get(position);
                        showSelectedCase();
                        notifyDataSetChanged();
                    }
                });
            }

            holder.coverImage.loadImage(mList.get(position).cover, LoadingImageView.Type.SMALL);
            holder.titleText.setText(mList.get(position).title);
        }

        /**
         * Leaves exactly one item selected when position is within the list and none when it is
         * not.
         */
        public void selectItem(int position) {
            for (int i = 0; i < mList.size(); i++) {
                if (i == position) {
                    mList.get(i).is_selected = true;
                } else {
                    mList.get(i).is_selected = false;
                }
            }
        }

        public class CaseViewHolder extends RecyclerView.ViewHolder {
            public LoadingImageView coverImage;
            public ImageView selectedMark;
            public TextView titleText;

            public CaseViewHolder(View view) {
                super(view);
                coverImage = (LoadingImageView) view.findViewById(R.id.iv_main);
                selectedMark = (ImageView) view.findViewById(R.id.iv_seleted);
                titleText = (TextView) view.findViewById(R.id.tv_case_name);
            }
        }
    }
}
