/*
 * Shows the "mine" page: a header with the stored login's avatar, name and company, rows that each
 * open another screen, and a logout button. Views are looked up in initView2, clicks are wired in
 * initListener, and the header is refreshed from UserPrefs in every onResume. Most rows open their
 * screen through startActivityIfLoggedIn. The card row first fetches user info over HTTP and opens
 * MyCardActivity from the response in onSuccess2. Logout asks for confirmation in a dialog, then
 * logs out and redirects to login.
 */
package com.peltebex.halomerchant.homepage.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.common.LoginRedirector;
import com.peltebex.halomerchant.common.LogoutHelper;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.entirerent.EntireOrderActivity;
import com.peltebex.halomerchant.homepage.MessageActivity;
import com.peltebex.halomerchant.personal.MyCardActivity;
import com.peltebex.halomerchant.lease.LeaseActivity;
import com.peltebex.halomerchant.login.LoginActivity;
import com.peltebex.halomerchant.login.bean.UserData;
import com.peltebex.halomerchant.personal.BlackListActivity;
import com.peltebex.halomerchant.setting.MyClientActivity;
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean;
import com.peltebex.halomerchant.platformbind.PlatformBindActivity;
import com.peltebex.halomerchant.setting.AdviceActivity;
import com.peltebex.halomerchant.setting.EmployeeManagerActivity;
import com.peltebex.halomerchant.setting.MyAchievementActivity;
import com.peltebex.halomerchant.setting.PerSonInfoActivity;
import com.peltebex.halomerchant.setting.SettingActivity;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import library.ui.util.StatusBarUtils;

/**
 * 我的: the stored user's avatar, name, company and position, and a row for each "mine" screen that
 * has no other opener and is in the build (system messages, my clients, blacklist, my card, entire-rent and lease
 * orders), and logging out. Logged out,
 * the header opens login.
 */
public class SettingFragmentV2 extends BaseFragment {

    /**
     * Tags the user info request so that onSuccess2 can tell its answer apart from any other
     * result delivered to this fragment.
     */
    private static final String MY_CARD_REQUEST_TAG = "request_my_card_user";
    /**
     * These four views are set in initView2. initListener and bindUser dereference them, so
     * neither may run before it.
     */
    private LoadingImageView avatarView;
    private TextView nameView;
    private TextView companyView;
    private TextView logoutView;

    public static SettingFragmentV2 newInstance() {
        return new SettingFragmentV2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_v2;
    }

    @Override
    public void initView2() {
        View root = getView();
        // Top padding equal to the status bar's height keeps the page content from being drawn
        // beneath the status bar.
        root.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        avatarView = (LoadingImageView) root.findViewById(R.id.iv_avatar);
        nameView = (TextView) root.findViewById(R.id.tv_name);
        companyView = (TextView) root.findViewById(R.id.tv_company);
        logoutView = (TextView) root.findViewById(R.id.tv_logout);
    }

    @Override
    public void initListener() {
        View root = getView();
        // When logged in, tapping the header does nothing; only a logged-out user is sent to
        // login.
        root.findViewById(R.id.rl_user).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!UserPrefs.isLogin()) {
                    LoginActivity.startForResult(getActivity());
                }
            }
        });
        openOnClick(root, R.id.tv_message, MessageActivity.class);
        openOnClick(root, R.id.tv_my_client, MyClientActivity.class);
        openOnClick(root, R.id.tv_black_list, BlackListActivity.class);
        // A logged-in tap sends a request tagged MY_CARD_REQUEST_TAG with this fragment as
        // callback, and nothing opens until onSuccess2 receives its answer.
        root.findViewById(R.id.tv_my_card).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // the card needs the user's QR codes, which only the user info answer holds
                if (!UserPrefs.isLogin()) LoginActivity.startForResult(getActivity());
                else HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3001, 5002, MY_CARD_REQUEST_TAG,
                        new HLRequestParamsEntity().build(), ApiConfig.USER_V2_URL, GetUserInfoBean.class, SettingFragmentV2.this);
            }
        });
        openOnClick(root, R.id.tv_entire_order, EntireOrderActivity.class);
        openOnClick(root, R.id.tv_lease, LeaseActivity.class);
        openOnClick(root, R.id.tv_person_info, PerSonInfoActivity.class);
        openOnClick(root, R.id.tv_my_achievement, MyAchievementActivity.class);
        openOnClick(root, R.id.tv_employee, EmployeeManagerActivity.class);
        openOnClick(root, R.id.tv_advice, AdviceActivity.class);
        openOnClick(root, R.id.tv_platform_bind, PlatformBindActivity.class);
        openOnClick(root, R.id.tv_setting, SettingActivity.class);
        logoutView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                confirmLogout();
            }
        });
    }

    /**
     * screen is final so the anonymous listener can capture it. Each call ties one row id to one
     * activity class, and the login check happens at tap time in startActivityIfLoggedIn.
     */
    private void openOnClick(View root, int id, final Class<?> screen) {
        root.findViewById(id).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivityIfLoggedIn(screen);
            }
        });
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String content, BaseHaloBean bean) {
        super.onSuccess2(tag, statusCode, content, bean);
        // Only the card request is handled here; other tags get just the base class call above. An
        // iRet of "1" opens the card with the returned user, and anything else shows the server's
        // info text. The cast holds because the request named GetUserInfoBean as its result class.
        if (MY_CARD_REQUEST_TAG.equals(tag)) {
            if ("1".equals(bean.iRet)) MyCardActivity.start(getActivity(), ((GetUserInfoBean) bean).data.user);
            else ToastUtil.show(getActivity(), bean.info);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each return, so a login or logout elsewhere shows at once.
        bindUser();
    }

    private void bindUser() {
        if (UserPrefs.isLogin()) {
            // isLogin is checked first, so loadLoginInfo is read only when a login is stored.
            UserData user = UserPrefs.loadLoginInfo(getActivity()).data.user;
            avatarView.loadImage(user.avatar_url, LoadingImageView.Type.SMALL);
            nameView.setText(user.username);
            // The position is appended after two spaces only when it is non-empty. Company "A"
            // with position "Sales" gives "A  Sales"; an empty position gives just "A".
            companyView.setText(TextUtils.isEmpty(user.position) ? user.company : user.company + "  " + user.position);
            logoutView.setVisibility(View.VISIBLE);
        } else {
            // An empty URL clears the previous user's avatar, and hiding logout removes the button
            // when there is no session to end.
            avatarView.loadImage("", LoadingImageView.Type.SMALL);
            nameView.setText("未登录");
            companyView.setText("点击登录");
            logoutView.setVisibility(View.GONE);
        }
    }

    private void confirmLogout() {
        new MaterialDialog.Builder(getActivity())
                .content("确定退出登录吗？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // This runs only for 确定; 取消 has no callback and just closes the dialog.
                        dialog.dismiss();
                        LogoutHelper.logout(getActivity());
                        LoginRedirector.getInstance().redirectToLogin(getActivity());
                    }
                })
                .show();
    }
}
