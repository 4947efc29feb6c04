/*
 * Signs a merchant in with a phone number and password, then runs a chain of steps before opening
 * the home page. submitLogin validates the fields and posts the login. onSuccess2 then handles
 * each response by its request tag: a user without an avatar goes to CompleteInfoActivity, and any
 * other user is logged into IM and then sent to the wareroom auth request. A successful wareroom
 * auth sets up chat and vendor push, stores the tokens and region code, and finishes. The
 * loginBean and phone fields are written by earlier steps and read by later ones, so the order
 * login, IM, wareroom auth must hold.
 */
package com.peltebex.halomerchant.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.app.util.AppUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.chat.model.ChatSession;
import com.peltebex.halomerchant.chat.utils.ChatHelper;
import com.peltebex.halomerchant.common.AddressPrefs;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.PushManager;
import com.peltebex.halomerchant.common.LoginRedirector;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.common.WareroomTokenStore;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.login.bean.UserLoginBean;
import com.peltebex.halomerchant.login.bean.VerCodeBean;
import com.peltebex.halomerchant.login.bean.WareroomAuthBean;
import com.peltebex.halomerchant.webview.BridgeWebViewActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.http.HaloHttpClientV2;
import library.ui.util.PhoneFormatUtils;

public class LoginActivity extends HaloBaseHttpAppActivity {
    /**
     * Each tag is passed to sendRequest and returns as the url argument of onSuccess2 and
     * onComplete2, which switch on it to tell the responses apart, so the three values must stay
     * distinct.
     */
    private static final String requestVersionCode = "request_version_code";
    private static final String requestLogin = "request_login";
    private static final String requestWareroomAuth = "request_wareroom_auth";
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView loginButton;
    private TextView forgetPasswordView;
    private TextView agreementView;
    /**
     * Set only when the login response has iRet "1"; requestWareroomAuth and the wareroom success
     * branch both read it, so they depend on that earlier assignment.
     */
    private UserLoginBean loginBean;
    private WareroomAuthBean wareroomAuthBean;
    /**
     * Rewritten by buildPhoneParams on every call, even when validation then fails; after a
     * successful login it is the number reported to ShareUtils.
     */
    private String phone;

    /**
     * 需要登录时启动当前页面
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 需要登录时启动当前页面
     */
    public static void startFromContext(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // A Context that is not an Activity has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动当前页面并等待结果（请求码 4096）
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Result code 8192 is set only in the wareroom success branch, right before finish, so a
        // caller waiting on 4096 receives it only after the whole chain succeeds.
        activity.startActivityForResult(intent, 4096);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 以指定请求码启动当前页面并等待结果
     */
    public static void startForResultWithCode(Activity activity, int code) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, code);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        // The layout is set here so that rootView already holds the views that initView looks up.
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        backImage.setVisibility(View.GONE);
        centerTitleView.setText("北极熊");
        rightTitleView.setText("我要加盟");
        rightTitleView.setTextColor(ContextCompat.getColor(LoginActivity.this,R.color.app_theme_main_color));
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeWebViewActivity.launch(LoginActivity.this, "https://merchant.example/h5/merchant_candidate/", "");
            }
        });
        TextView loginHint = ViewUtil.findView(rootView, R.id.tv_login_hint);
        loginHint.setText(String.format(getResources().getString(R.string.hello_login), AppUtil.getAppName(this)));
        phoneInput = ViewUtil.findView(rootView, R.id.et_name);
        passwordInput = ViewUtil.findView(rootView, R.id.et_password);
        loginButton = ViewUtil.findView(rootView, R.id.tv_login);
        forgetPasswordView = ViewUtil.findView(rootView, R.id.tv_forget_password);
        agreementView = ViewUtil.findView(rootView, R.id.tv_agreement);
        // Only the agreement name is underlined by the HTML, but the whole TextView is clickable
        // and is routed through onClick to open the agreement page.
        agreementView.setText(Html.fromHtml("登录即表示您已同意《<u>" + AppUtil.getAppName(this) + "用户协议</u>》"));
        ViewUtil.findView(rootView, R.id.tv_complete_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CompleteInfoActivity.class);
            }
        });

        forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        forgetPasswordView.getPaint().setAntiAlias(true);// 抗锯齿
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // The activity itself is the listener for all three views, and onClick picks the action by
        // view id.
        forgetPasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One watcher is shared by both fields and re-reads both on every change. The
                // button is enabled only when the trimmed phone is non-empty and passes
                // isPhoneNumber and the trimmed password is non-empty; a password of "   " trims
                // to "" and keeps the button disabled.
                String login = phoneInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(login) || !PhoneFormatUtils.isPhoneNumber(login) || TextUtils.isEmpty(password)) {
                    loginButton.setEnabled(false);
                } else {
                    loginButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        phoneInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_forget_password:
                openActivity(ForgetPasswordActivity.class);
                break;
            case R.id.tv_login:
                submitLogin();
                break;
            case R.id.tv_agreement:
                BridgeWebViewActivity.launch(this, "http://images.example/college/html/agreement.html", AppUtil.getAppName(this) + "用户使用协议");
                break;
        }
    }

    /**
     * On an empty or malformed number it shows a toast and returns null. Callers treat null as the
     * signal to stop and show nothing more.
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        } else if (!PhoneFormatUtils.isPhoneNumber(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        entity.add("account", phone);
        return entity.build();
    }

    private void requestVerifyCode() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity == null) {
            return;
        }
        // The phone field is locked and the countdown started before the request is sent;
        // onSuccess2 (when iRet is not "1") and onComplete2 both call countDownTimer.onFinish for
        // this tag.
        phoneInput.setEnabled(false);
        countDownTimer.start();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4002, requestVersionCode, entity, ApiConfig.getBaseUrl(0) + "/v1/phone/code", VerCodeBean.class, this);
    }

    private HLRequestParamsEntity buildLoginParams() {
        // Builds on the phone check, so a bad phone stops here with that toast before the password
        // is read.
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity == null) {
            return null;
        }
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, "请输入验证码");
            return null;
        }
        entity.add("password", password);
        return entity.build();
    }

    private void submitLogin() {
        HLRequestParamsEntity entity = buildLoginParams();
        if (entity == null) {
            return;
        }
        // The dialog stays up across the login, IM and wareroom requests, and each failure or exit
        // path in onSuccess2 and requestWareroomAuth calls hideDialog.
        showLoadingDialog("正在登录，请稍等...");
        HaloHttpClient.getInstance(this).sendRequest(2002, 4002, requestLogin, entity, ApiConfig.AUTHORIZATION_URL, UserLoginBean.class, this);
    }

    @Override
    public void onSuccess2(String url, int statusCode, String msg, BaseHaloBean bean) {
        super.onSuccess2(url, statusCode, msg, bean);
        switch (url) {
            case requestVersionCode:
                // iRet "1" marks success for every request tag; either way the server's info text
                // is shown, and on failure the countdown is also ended.
                if ("1".equals(bean.iRet)) {
                    ToastUtil.show(this, bean.info);
                } else {
                    countDownTimer.onFinish();
                    ToastUtil.show(this, bean.info);
                }
                break;
            case requestLogin:
                if ("1".equals(bean.iRet)) {
                    loginBean = (UserLoginBean) bean;
                    ShareUtils.reportPhoneAccount(this, phone);
                    //没有头像，跳转到填写信息页
                    if (TextUtils.isEmpty(loginBean.data.user.avatar)) {
                        hideDialog();
                        CompleteInfoActivity.start(this, loginBean);
                    } else {
                        ShareUtils.reportUserProperties(this, loginBean);
                        // Both callbacks go on to requestWareroomAuth, so an IM login error does
                        // not stop the merchant login.
                        LoginBusiness.loginIm(loginBean.data.im.identifier, loginBean.data.im.usersig, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                requestWareroomAuth();
                            }

                            @Override
                            public void onSuccess() {
                                requestWareroomAuth();
                            }
                        });
                    }
                } else {
                    hideDialog();
                    ToastUtil.show(this, bean.info);
                }
                break;
            case requestWareroomAuth: {
                if ("1".equals(bean.iRet)) {
                    wareroomAuthBean = (WareroomAuthBean) bean;
                    // TlsBusiness is initialised before TLSService is asked for the last
                    // identifier. ChatSession takes the id and signature from TLSService, not from
                    // loginBean.data.im.
                    TlsBusiness.init(this);
                    String imId = TLSService.getInstance().getLastUserIdentifier();
                    String userSig = TLSService.getInstance().getUserSig(imId);
                    ChatSession.getInstance().setIdentifier(imId);  //imid
                    ChatSession.getInstance().setUserSig(userSig);  //usersig
                    ChatHelper.init();
                    MessageEvent.getInstance();
                    // The manufacturer is matched exactly and case-sensitively against "Xiaomi"
                    // and "HUAWEI"; any other device registers no vendor push here.
                    String manufacturer = Build.MANUFACTURER;
                    if (manufacturer.equals("Xiaomi")) {
                        // Xiaomi push is registered only when this code runs in the app's main
                        // process, as checked by isMainProcess.
                        if (isMainProcess()) {
                            //上下文， 小米推送申请的id， 小米推送申请的秘钥
                            MiPushClient.registerPush(HaloMerchantApplication.getInstance(), "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
                        }
                    } else if (manufacturer.equals("HUAWEI")) {
                        //华为推送注册
                        com.huawei.android.pushagent.PushManager.requestToken(this);
                    }
                    setResult(8192);
                    /* ****************保存登录信息 */
                    UserPrefs.saveLoginInfo(this, loginBean);
                    AddressPrefs.writeValue("hladcode", loginBean.data.user.region_code);
                    HaloHttpClient.getInstance(this).setLocationCode(loginBean.data.user.region_code);
                    HaloHttpClientV2.getInstance(this).setLocationCode(loginBean.data.user.region_code);
                    // The login token goes to the main client (it reads the store only when built);
                    // the wareroom token is what the V2 client and WareroomTokenStore keep.
                    HaloHttpClient.getInstance(this).setLoginToken(loginBean.data.token);
                    HaloHttpClientV2.getInstance(this).setLoginToken(wareroomAuthBean.data.token);
                    WareroomTokenStore.getInstance().saveToken(wareroomAuthBean.data.token);
                    // Push is refreshed only after both tokens are stored, and
                    // LoginBusiness.isLogin is set only at this point.
                    PushManager.refreshPush(this);
                    LoginBusiness.isLogin = true;
                    hideDialog();
                    ToastUtil.show(this, "登录成功");
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houselogin_success");
                    // The redirector is reset both here and in onDestroy, so it is cleared whether
                    // the page finishes through login or is destroyed some other way.
                    LoginRedirector.getInstance().reset();
                    HomePageActivity.start((Context) this);
                    finish();
                } else {
                    hideDialog();
                    ToastUtil.show(this, bean.info);
                }
            }
            break;
        }
    }

    /**
     * A process counts as main only if its pid is this process's pid and its name equals the
     * package name. A process named "<package>:push" with this pid fails the name check and
     * returns false.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        // If no running process matches both pid and name, the loop ends and the method returns
        // false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onComplete2(String url, int statusCode, String msg, BaseHaloBean bean) {
        super.onComplete2(url, statusCode, msg, bean);
        // Completion is handled per tag: the code request ends the countdown and the login request
        // hides the dialog, while the wareroom tag does nothing here.
        if (requestVersionCode.equals(url)) {
            countDownTimer.onFinish();
        } else if (requestLogin.equals(url)) {
            hideDialog();
        }
    }

    // ===================================================================
    // 生命周期方法
    // ===================================================================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and cleared so that it does not keep ticking against a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        LoginRedirector.getInstance().reset();
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        return true;
    }

    private void requestWareroomAuth() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // Without loginBean or its token there is nothing to authorise with, so the chain ends
        // here with a retry toast.
        if (loginBean == null || TextUtils.isEmpty(loginBean.data.token)) {
            hideDialog();
            ToastUtil.show(this,"登陆失败，请重试");
            return;
        }
        // The login token is attached through setToken rather than added as a form field like
        // account and password.
        entity.setToken(loginBean.data.token);
        HaloHttpClient.getInstance(this).sendRequest(2001, 4002, requestWareroomAuth, entity, ApiConfig.WAREROOM_AUTH_URL, WareroomAuthBean.class, this);
    }
}
