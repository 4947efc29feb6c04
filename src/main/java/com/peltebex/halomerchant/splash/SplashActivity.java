/*
 * Runs the app's launch screen: it clears pending notifications, draws the layout under a
 * transparent status bar, shows logged-in branding or a plain image, and registers this activity
 * as the IM SDK's user-status and connection listener. Once the runtime permissions are in place,
 * initImAndStartPresenter initializes the IM SDK and starts a SplashPresenter, which talks back
 * through the SplashView methods navToHome, navToLogin and isUserLogin. The IM login callbacks
 * onSuccess and onError copy the session into ChatSession or route to the login screen. Shared
 * state written here includes the ChatSession singleton and the static DensityUtil.notchHeight.
 */
package com.peltebex.halomerchant.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.chat.model.ChatSession;
import com.peltebex.halomerchant.chat.utils.ChatHelper;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.LoginRedirector;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.login.LoginActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.SplashPresenter;
import com.tencent.qcloud.presentation.viewfeatures.SplashView;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import library.ui.util.TextViewHelper;

/**
 * app 启动页，检查登录状态， 自动登录腾讯云，启动主页或者登录界面
 */
public class SplashActivity extends HaloBaseHttpAppActivity implements  TIMCallBack, TIMConnListener,TIMUserStatusListener,SplashView{
    /**
     * Created only in initImAndStartPresenter, so it stays null until permissions are granted or
     * were not needed.
     */
    SplashPresenter presenter;
    private static final String TAG = "SplashActivity";
    /**
     * Compared with the incoming request code in onActivityResult; only a result carrying 100
     * reaches the session-copy logic there.
     */
    private int loginRequestCode = 100;

    private LinearLayout loginLayout;
    private ImageView noLoginImage;
    private ImageView launchYearImage;
    private TextView personText;
    private TextView companyText;
    private final int defaultFlags;
    /**
     * A constructor is needed because defaultFlags is final and must be assigned; it is fixed at 0
     * here.
     */
    public SplashActivity()
    {
        this.defaultFlags = 0;
    }
    @Override
    public void initParams(Bundle parms) {
        // Clears both system notifications and the push client's notifications before any layout
        // work.
        clearNotifications();
        setContentView(R.layout.activity_splash);
        //适配刘海屏和全面屏 沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            final View decorView = window.getDecorView();
            // Lets the view compute its default insets, then keeps left, right and bottom but
            // forces top to 0, so content extends under the status bar made transparent below; for
            // example insets 0,72,0,126 become 0,0,0,126.
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                @TargetApi(20)
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            // Asks for an inset pass now, so the listener above runs without waiting for the next
            // inset change.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));

        }
    }

    @Override
    public void initView() {
        // setupContent dereferences these fields, so they must be looked up first, and each id
        // must exist in activity_splash or the field stays null.
        loginLayout = findViewById(R.id.llLogin);
        noLoginImage = findViewById(R.id.imageNoLogin);
        personText = findViewById(R.id.tvPerson);
        companyText = findViewById(R.id.tvCompany);
        launchYearImage = findViewById(R.id.launchYear);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        //适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This listener only reads cutout data and records the notch height; it returns the
            // insets unchanged, so layout is not affected.
            companyText.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        return insets;
                    }
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        Logger.e(TAG, "cutout==null, is not notch screen");
                    } else {
                        List<Rect> rects = cutout.getBoundingRects();
                        if (rects == null || rects.size() == 0) {
                            Logger.e(TAG, "rects==null || rects.size()==0, is not notch screen");
                        } else {
                            Logger.e(TAG, "rect size:" + rects.size());
                            for (Rect rect : rects) {
                                Logger.e(TAG, "cutout.getSafeInsetTop():" + cutout.getSafeInsetTop()
                                        + ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom()
                                        + ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft()
                                        + ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight()
                                        + ", cutout.rects:" + rect);
                            }
                        // Static value read elsewhere; when there is no cutout or no bounding
                        // rects it keeps whatever it held before. With a safe top inset of 80 px
                        // it becomes 80.
                        DensityUtil.notchHeight = cutout.getSafeInsetTop();
                        }
                    }
                    return insets;
                }
            });

        }
        // The IM user config gets its listeners and event hooks before initImAndStartPresenter
        // starts the presenter further down.
        TIMUserConfig userTimConfig = new TIMUserConfig();
        // This activity receives the user-status callbacks (onForceOffline, onUserSigExpired) and
        // the connection callbacks.
        userTimConfig.setUserStatusListener(this)
                .setConnectionListener(this);
        // Each init takes the config and the returned object replaces it, so the final config
        // given to setUserConfig carries every hook; RefreshEvent's return value is not
        // reassigned.
        RefreshEvent.getInstance().init(userTimConfig);
        userTimConfig = FriendshipEvent.getInstance().init(userTimConfig);
        userTimConfig = GroupEvent.getInstance().init(userTimConfig);
        userTimConfig = MessageEvent.getInstance().init(userTimConfig);
        TIMManager.getInstance().setUserConfig(userTimConfig);
        //初始化文字
        if (UserPrefs.isLogin()) {
            loginLayout.setVisibility(View.VISIBLE);
            launchYearImage.setImageResource(getYearImageRes());
            noLoginImage.setVisibility(View.GONE);
            String companyString = UserPrefs.getUserValue("user_company");
            String personString = UserPrefs.getUserValue("user_landing_text");
            TextViewHelper.setTextWithFallbackVisibility(personText, personString, false);
            TextViewHelper.setTextWithFallbackVisibility(companyText, companyString, false);
        } else {
            noLoginImage.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet granted are collected. If none are missing, IM starts at
            // once; otherwise the answer arrives in onRequestPermissionsResult under request code
            // 0.
            final List<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() == 0) {
                initImAndStartPresenter();
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 0); //自定义常量,任意整型
            }
        }
        else {
            // Below Android M permissions are granted at install time, so IM starts directly.
            initImAndStartPresenter();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void navToHome() {
        // Finishing the splash removes it from the back stack, so Back on the home screen does not
        // return here.
        startActivity(new Intent(SplashActivity.this, HomePageActivity.class));
        finish();
    }

    @Override
    public void navToLogin() {
        LoginActivity.start(SplashActivity.this);
        finish();
    }

    /**
     * 是否已经登录
     */
    @Override
    public boolean isUserLogin() {
        // Reads the same login flag that setupContent uses to choose the branding.
        return UserPrefs.isLogin();
    }

    @Override
    public void  onConnected (){}

    @Override
    public void onDisconnected(int code, String desc){}

    @Override
    public void onWifiNeedAuth(String name){}

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Each branch shows a toast and then opens the login screen; 6200 uses the
        // login_error_timeout string and any other unlisted code uses the generic login_error
        // string.
        Log.e(TAG,"login error : code " + errorCode + " " + errorMsg);
        switch (errorCode){
            // Code 6208 means the account was logged in on another device: a toast is shown and
            // the login screen opens.
            case  6208:
                ToastUtil.show(this, "该账号已在其他设备登录");
                navToLogin();
                break;
            case 6200:
                ToastUtil.show(this,getString(R.string.login_error_timeout));
                navToLogin();
                break;
            default:
                ToastUtil.show(this,getString(R.string.login_error));
                navToLogin();
                break;
        }
    }

    /**
     * 腾讯云登录成功
     */
    @Override
    public void onSuccess() {
        // TLS is initialized and the last identifier and its signature are copied into ChatSession
        // before ChatHelper.init runs, so the helper sees a filled session.
        TlsBusiness.init(this);
        String id = TLSService.getInstance().getLastUserIdentifier();
        ChatSession.getInstance().setIdentifier(id);
        ChatSession.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));
        ChatHelper.init();
        // Called only so that the MessageEvent singleton exists; the returned instance is not
        // used.
        MessageEvent.getInstance();

        String rom = android.os.Build.MANUFACTURER;
        // Push registration depends on an exact, case-sensitive match of the manufacturer string;
        // the first branch also requires the main process, while the second does not check the
        // process.
        if(rom.equals("Xiaomi") && isMainProcess()){
            MiPushClient.registerPush(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }else if (rom.equals("HUAWEI")){
            com.huawei.android.pushagent.PushManager.requestToken(this);
        }

        Log.d(TAG, "imsdk env " + TIMManager.getInstance().getEnv());
        // Same navigation as navToHome, written inline.
        startActivity(new Intent(SplashActivity.this, HomePageActivity.class));
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG,"onActivityResult code:" + requestCode);
        // An error number of 0 copies the session and goes home; a non-zero number with a
        // cancelled result closes the splash; any other combination leaves it open.
        if (loginRequestCode == requestCode) {
            int loginErrorCode = TLSService.getInstance().getLastErrno();
            Log.d(TAG,"login error no " + loginErrorCode);
            if (TLSService.getInstance().getLastErrno() == 0) {
                String id = TLSService.getInstance().getLastUserIdentifier();
                ChatSession.getInstance().setIdentifier(id);
                ChatSession.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));
                navToHome();
            } else if (resultCode == Activity.RESULT_CANCELED){
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The decision uses grantResults[0], the first entry of the requested array; if only
        // WRITE_EXTERNAL_STORAGE was missing, that entry is at index 0. An empty result array does
        // nothing, and the splash stays open.
        if (requestCode == 0) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initImAndStartPresenter();
                } else {
                    ToastUtil.show(this, getString(R.string.need_permission));
                    finish();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initImAndStartPresenter(){
        SharedPreferences settings = getSharedPreferences("data", MODE_PRIVATE);
        // The log level comes from the private "data" preferences under "loglvl" and defaults to
        // the ordinal of DEBUG. The SDK is initialized before the presenter starts, so the
        // presenter runs against an initialized SDK.
        int loglvl = settings.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
        InitBusiness.start(getApplicationContext(), loglvl);
        presenter = new SplashPresenter(this);
        presenter.start();
    }

    private boolean isMainProcess(){
        ActivityManager am = ((ActivityManager)getSystemService(ACTIVITY_SERVICE));
        // Returns true only when an entry has this process's pid and its name equals the package
        // name, which is the default main-process name.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos){
            if ( info.pid == myPid && mainProcessName.equals(info.processName)){
                return true;
            }
        }
        return false;
    }

    private void clearNotifications() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
        MiPushClient.clearNotification(getApplicationContext());
    }
    @Override
    protected boolean isStatusBarViewEnabled() {
        // Returns false for the base class's status-bar view flag, matching the transparent status
        // bar set in initParams.
        return false;
    }

    @Override
    public void onForceOffline() {
        // Outside the official host this event is ignored. The application context is used because
        // the listener stays registered after the splash may have finished.
        if (ApiConfig.isOfficialHost()) {
            Log.d(TAG, "receive force offline message");
            LoginRedirector.getInstance().redirectToLogin(HaloMerchantApplication.getInstance());
            ToastUtil.show(HaloMerchantApplication.getInstance(), "该账号已在其他设备登录");
        }
    }

    @Override
    public void onUserSigExpired() {
        // Same host check as onForceOffline; the redirect runs before the toast.
        if (ApiConfig.isOfficialHost()) {
            //票据过期，需要重新登录
            LoginRedirector.getInstance().redirectToLogin(HaloMerchantApplication.getInstance());
            ToastUtil.show(HaloMerchantApplication.getInstance(), "登录过期，请重新登录");
        }
    }

    private int getYearImageRes(){
        // The year uses the device's default locale and time zone. Years 2019 to 2029 each map to
        // their own drawable, and any other year keeps the y2029 default, so 2018 and 2031 both
        // give y2029.
        String year =  new SimpleDateFormat("yyyy").format(new Date());
        int  image = R.drawable.y2029;
        switch (year){
            case "2019":
                image = R.drawable.y2019;
                break;
            case "2020":
                image = R.drawable.y2020;
                break;
            case "2021":
                image = R.drawable.y2021;
                break;
            case "2022":
                image = R.drawable.y2022;
                break;
            case "2023":
                image = R.drawable.y2023;
                break;
            case "2024":
                image = R.drawable.y2024;
                break;
            case "2025":
                image = R.drawable.y2025;
                break;
            case "2026":
                image = R.drawable.y2026;
                break;
            case "2027":
                image = R.drawable.y2027;
                break;
            case "2028":
                image = R.drawable.y2028;
                break;
            case "2029":
                image = R.drawable.y2029;
                break;
        }
        return image;
    }

}
