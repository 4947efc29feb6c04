/*
 * Main screen of the merchant app: a bottom tab bar switches among four fragments hosted in one
 * container, and each tab choice sets the status bar font colour. During setup it opens any page
 * left pending by a static route, a push notification or an IM message, and clears each push and
 * IM target from preferences so it opens only once. A local broadcast receiver is registered in
 * initView and released in onDestroy. It reloads data on login, finishes the screen on logout and
 * shows push messages as a top snackbar. The selected tab index is kept across recreation through
 * the saved-state bundle.
 */
package com.peltebex.halomerchant.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.common.log.Logger;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.MiddleActivity;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.chat.ConversationActivity;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.LocationHelper;
import com.peltebex.halomerchant.flag.BooleanFlag;
import com.peltebex.halomerchant.homepage.entity.TabEntity;
import com.peltebex.halomerchant.homepage.fragment.HomeCollegeFragment;
import com.peltebex.halomerchant.homepage.fragment.HomePageFragment2;
import com.peltebex.halomerchant.homepage.fragment.HomeProposalFragment;
import com.peltebex.halomerchant.homepage.fragment.SettingFragmentV2;
import com.peltebex.halomerchant.homepage.fragment.bean.HomePageMenuBean;
import com.peltebex.halomerchant.jpush.ReceiveBean;
import com.peltebex.halomerchant.permission.AlwaysFailedPermissionAction;
import com.peltebex.halomerchant.permission.PermissionDialogHelper;
import com.peltebex.halomerchant.personal.NewBusinessDetailActivity;
import com.peltebex.halomerchant.personal.NewBusinessListActivity;
import com.peltebex.halomerchant.personal.ReturnVisitListActivity;
import com.tencent.qcloud.tlslibrary.activity.ImgCodeActivity;
import com.tencent.qcloud.tlslibrary.helper.Util;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ClickUtils;
import library.ui.util.PreferenceUtil;
import library.http.HaloHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSUserInfo;

/**
 * 首页
 */
public class HomePageActivity extends HaloBaseHttpAppActivity {

    /**
     * Broadcast action the receiver listens for to show an incoming push message;
     * MESSAGE_RECEIVED_DATA is the extra key holding its ReceiveBean.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "message_received_action";//jpush标签

    public static final String MESSAGE_RECEIVED_DATA = "message_received_data";

    /**
     * Bundle key for the selected tab index, written in onSaveInstanceState and read back in
     * restoreSelectedTab.
     */
    private static final String SELECT_INDEX_KEY = "prv_select_index";

    private HomePageMenuBean.HomePageMenuData.PlatLink platLink;

    private CommonTabLayout tabLayout;
    /**
     * setupTabs indexes titles, tabIcons and tabSelectedIcons together, so all three arrays must
     * keep the same length and order, which also matches the fragment order in setupFragments and
     * the cases in onTabSelect.
     */
    private String[] tabTitles = {"首页", "智能提案", "幻熊学院", "我的"};
    /**
     * Index of the current tab, updated on each tab selection and saved across recreation; 0 is
     * the home tab.
     */
    private int selectedTab = 0;
    private int[] tabIcons = {R.drawable.tab_home, R.drawable.tab_proposal, R.drawable.tab_college, R.drawable.tab_mine};
    private int[] tabSelectedIcons = {R.drawable.tab_home_pre, R.drawable.tab_proposal_pre, R.drawable.tab_college_pre, R.drawable.tab_mine_pre};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private HomePageFragment2 homeFragment;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 puts the first press
     * far outside the two-second window, so it always shows the toast.
     */
    private long lastBackPressTime; //用于双击返回键退出APP
    private LocalReceiver localReceiver;

    /**
     * Static so another component can set a target before this screen starts; setupContent routes
     * to it and then clears pendingPage.
     */
    public static String pendingPage;   //待打开的页面
    public static String pendingRecordId;   //待打开的页面的记录id

    public static void start(Context context) {
        Intent intent = new Intent(context, HomePageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_home);
        if (parms != null) {
            restoreSelectedTab(parms);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Starts with light status bar font, the same choice onTabSelect makes for the home tab
        // while its header is not collapsed.
        statusBarConfig.statusBarDarkFont(false).init();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreSelectedTab(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current tab so initParams or onRestoreInstanceState can select it again after
        // recreation.
        outState.putInt(SELECT_INDEX_KEY, selectedTab);
        Bundle bundleForFragmentState = new Bundle();
        bundleForFragmentState.putInt(SELECT_INDEX_KEY, selectedTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the saved index, which is 0 when the key is absent, and moves the tab bar to it only
     * when tabLayout has already been found; before that only selectedTab changes.
     */
    private void restoreSelectedTab(Bundle savedState) {
        selectedTab = savedState.getInt(SELECT_INDEX_KEY);
        if (null != tabLayout) {
            tabLayout.setCurrentTab(selectedTab);
        }
    }

    @Override
    public void initView() {
        // Registered once here and released in onDestroy; the null check in registerLocalReceiver
        // prevents a second registration.
        registerLocalReceiver();
        tabLayout = ViewUtil.findView(rootView, R.id.commonTabLayout);
        // Tabs and fragments are built right after the tab layout is found, because setupTabs
        // calls tabLayout directly.
        setupTabs();
        // Turns on EventBus delivery for this activity, which onStatusBarEvent needs to receive
        // BooleanFlag events.
        setNeedEventBus(true);
    }

    /**
     * Asks for the location permission group and ignores calls made within 1000 ms of the previous
     * one; when granted it starts a location fix whose outcome is only logged.
     */
    private void requestLocationPermission() {
        if (ClickUtils.isFastClick(1000)) {
            return;
        }

        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .rationale(new AlwaysFailedPermissionAction())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Logger.e("permission", "location:授权定位权限");
                        LocationHelper.getInstance().startLocationWithCallback(new LocationHelper.LocationCallback() {
                            @Override
                            public void onSuccess() {
                                Logger.e("location", "location:定位成功");
                            }

                            @Override
                            public void onFailure() {
                                Logger.e("location", "location:定位失败");
                            }
                        });
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        Logger.e("permission", "location:拒绝定位权限");
                        // Only permanently denied permissions bring up the always-failed dialog; a
                        // plain denial is just logged.
                        if (AndPermission.hasAlwaysDeniedPermission(HomePageActivity.this, data)) {
                            PermissionDialogHelper.showAlwaysFailedDialog(HomePageActivity.this, data);
                        }
                    }
                })
                .start();
    }

    @Override
    public void setupContent() {
        super.setupContent();
        //路由到待打开的页面
        MiddleActivity.routeToDetail(pendingPage, pendingRecordId, this);
        // Cleared after routing so a later setupContent call does not open the same page again.
        pendingPage = null;

        //处理推送跳转
        handleJpushRoute();
        //处理IM跳转
        handleTimPage();
    }

    /**
     * 处理IM跳转页面
     */
    private void handleTimPage() {
        // Opens the conversation screen when a non-empty tim_page value was stored, then clears
        // the value either way so the jump happens once.
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance().getString(this, "tim_page"))) {
            ConversationActivity.start((Activity) this);
        }
        PreferenceUtil.getInstance().putString(this, "tim_page", null);
    }

    /**
     * 处理推送跳转
     */
    private void handleJpushRoute() {
        // The record id read here is used only by the customer_detail case.
        String jpushPage = PreferenceUtil.getInstance().getString(this, "jpush_page");
        String jpushRecordId = PreferenceUtil.getInstance().getString(this, "jpush_record_id");
        PreferenceUtil.getInstance().getString(this, "jpush_icon");
        // Only a non-empty page triggers routing and clearing; each known key opens its screen
        // with NEW_TASK and CLEAR_TOP, an unknown key opens nothing, and the three push
        // preferences are cleared in both cases.
        if (!TextUtils.isEmpty(jpushPage)) {
            if ("customer_list".equals(jpushPage)) {
                Intent intent = new Intent(this, NewBusinessListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if ("customer_detail".equals(jpushPage)) {
                Intent intent = new Intent(this, NewBusinessDetailActivity.class);
                intent.putExtra("business_id", jpushRecordId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if ("customer_remind_list".equals(jpushPage)) {
                Intent intent = new Intent(this, ReturnVisitListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if ("system_notice_list".equals(jpushPage)) {
                Intent intent = new Intent(this, MessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if ("system_notice_detail".equals(jpushPage)) {
                Intent intent = new Intent(this, MessageDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            PreferenceUtil.getInstance().putString(this, "jpush_page", null);
            PreferenceUtil.getInstance().putString(this, "jpush_record_id", null);
            PreferenceUtil.getInstance().putString(this, "jpush_icon", null);
        }
    }

    private void setupTabs() {
        // Clearing first, as setupFragments also does, keeps a repeated setupTabs call from
        // duplicating tabs or fragments.
        tabEntities.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            // TabEntity receives the selected icon before the unselected one.
            tabEntities.add(new TabEntity(tabTitles[i], tabSelectedIcons[i], tabIcons[i]));
        }
        setupFragments();
        // The fragments must exist before setTabData, which places them in the fl_change container
        // by tab index.
        tabLayout.setTabData(tabEntities, this, R.id.fl_change, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectedTab = position;
                // Proposal and college tabs get dark font, mine gets light; home gets dark font
                // only while its fragment is added, is a HomePageFragment2 and has headerCollapsed
                // true, so a collapsed header gives dark and an expanded one or an unadded
                // fragment gives light.
                switch (position) {
                    case 0:
                        if (fragments.get(0) != null && fragments.get(0).isAdded()) {
                            if (fragments.get(0) instanceof HomePageFragment2) {
                                if (((HomePageFragment2) fragments.get(0)).headerCollapsed) {
                                    statusBarConfig.statusBarDarkFont(true).init();
                                } else {
                                    statusBarConfig.statusBarDarkFont(false).init();
                                }
                            } else {
                                statusBarConfig.statusBarDarkFont(false).init();
                            }
                        } else {
                            statusBarConfig.statusBarDarkFont(false).init();
                        }
                        break;
                    case 1:
                        statusBarConfig.statusBarDarkFont(true).init();
                        break;
                    case 2:
                        statusBarConfig.statusBarDarkFont(true).init();
                        break;
                    case 3:
                        statusBarConfig.statusBarDarkFont(false).init();
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void setupFragments() {
        fragments.clear();
        // homeFragment keeps a typed reference to the first tab; the order of the adds fixes each
        // fragment's tab index.
        homeFragment = HomePageFragment2.newInstance();
        fragments.add(homeFragment);
        fragments.add(HomeProposalFragment.newInstance());
        fragments.add(HomeCollegeFragment.newInstance());
        fragments.add(SettingFragmentV2.newInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests tagged background and unregisters the receiver so neither outlives
        // the activity.
        HaloHttpClient.getInstance(this).cancelRequests("background");
        unregisterLocalReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 双击返回键退出APP
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public void handleBackPress() {
        // Presses more than 2000 ms apart only show the toast; e.g. a press at 10,000 ms shows it
        // and a second at 11,500 ms is 1,500 ms later, so the normal back action runs.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtil.show(this, getString(R.string.exist_two_click));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 注册广播接收者
     */
    private void registerLocalReceiver() {
        // The null check limits registration to once per activity instance; all three actions go
        // to the same receiver.
        if (localReceiver == null) {
            localReceiver = new LocalReceiver();
            List<String> actions = new ArrayList<>();
            actions.add("halo_houselogin_success");
            actions.add("halo_houseexit_login_success");
            actions.add(MESSAGE_RECEIVED_ACTION);
            BroadcastManager.getInstance().registerReceiver(this, actions, localReceiver);
        }
    }

    /**
     * 销毁广播接收者
     */
    private void unregisterLocalReceiver() {
        if (localReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, localReceiver);
        }
    }

    public class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored, and actions outside the three cases fall
            // through the switch with no effect.
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    switch (action) {
                        case "halo_houselogin_success":
                            // A login broadcast reloads this screen's data, and a logout broadcast
                            // closes it.
                            loadData();
                            break;
                        case "halo_houseexit_login_success":
                            finish();
                            break;
                        case HomePageActivity.MESSAGE_RECEIVED_ACTION: {
                            // The text comes from the ReceiveBean extra and is shown for the long
                            // duration at the top of the window's root view, with the tran_30
                            // background and white text.
                            ReceiveBean receiveBean = (ReceiveBean) intent.getSerializableExtra(MESSAGE_RECEIVED_DATA);
                            TSnackbar snackbar = TSnackbar.make(
                                    (ViewGroup) findViewById(android.R.id.content).getRootView(),
                                    receiveBean.msg,
                                    TSnackbar.LENGTH_LONG
                            );
                            View snackView = snackbar.getView();
                            snackView.setBackgroundColor(getResources().getColor(R.color.tran_30));
                            TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            snackbar.show();

                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 密码登录回调
     */
    class PwdLoginListener implements TLSPwdLoginListener {

        /**
         * Success shows a toast and sets the TLS service's last error number to 0; failure and
         * timeout both set it to -1 and report errInfo through Util.notOK, so the value reflects
         * the latest attempt.
         */
        @Override
        public void OnPwdLoginSuccess(TLSUserInfo userInfo) {
            ToastUtil.show(HomePageActivity.this, "登录成功");
            TLSService.getInstance().setLastErrno(0);
        }

        @Override
        public void OnPwdLoginNeedImgcode(byte[] picData, TLSErrInfo errInfo) {
        }

        @Override
        public void OnPwdLoginReaskImgcodeSuccess(byte[] picData) {
            // A request for an image code does nothing here; a re-requested image code is drawn
            // into ImgCodeActivity's image view.
            ImgCodeActivity.fillImageview(picData);
        }

        @Override
        public void OnPwdLoginFail(TLSErrInfo errInfo) {
            TLSService.getInstance().setLastErrno(-1);
            Util.notOK(HomePageActivity.this, errInfo);
        }

        @Override
        public void OnPwdLoginTimeout(TLSErrInfo errInfo) {
            TLSService.getInstance().setLastErrno(-1);
            Util.notOK(HomePageActivity.this, errInfo);
        }
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        // Returns false to disable the base activity's status bar view; the font colour is handled
        // through statusBarConfig.
        return false;
    }

    /**
     * 根据事件更新状态栏样式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusBarEvent(BooleanFlag flag) {
        // Lets other components set the status bar font: enabled true gives dark font, false
        // light; it is delivered on the main thread because it changes the UI.
        statusBarConfig.statusBarDarkFont(flag.enabled).init();
    }
}
