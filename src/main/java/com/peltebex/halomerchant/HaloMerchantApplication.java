/*
 * Starts the app's process-wide services once at launch and exposes the running instance and a
 * main-thread Handler through static getters. onCreate stores the instance and Handler before
 * anything else, because several init steps pass the static instance rather than this. It then
 * sets up, in a fixed order, image loading, push, crash and upgrade reporting, analytics, social
 * sharing, the database, the IM SDK, the file downloader, location and the X5 web core. Only the
 * IM offline-push listener is limited to the main process.
 */
package com.peltebex.halomerchant;

import android.app.Notification;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.ViewTarget;
import com.common.log.Logger;
import com.peltebex.app.util.AppUtil;
import com.peltebex.halomerchant.chat.utils.ChatHelper;
import com.peltebex.halomerchant.college.musicplayer.utils.MusicPlayerManager;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.LocationHelper;
import com.peltebex.halomerchant.common.PushManager;
import com.peltebex.halomerchant.greendao.manager.DatabaseManager;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushListener;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import library.ui.util.PreferenceUtil;
import okhttp3.OkHttpClient;

/**
 * 入口
 */
public class HaloMerchantApplication extends MultiDexApplication {
    /**
     * These three timeouts apply only to the OkHttp client built for Glide, so image requests give
     * up after ten seconds per phase.
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 10;
    private static final int READ_TIMEOUT_SECONDS = 10;
    private static final int WRITE_TIMEOUT_SECONDS = 10;
    /**
     * Assigned in onCreate and read by getInstance and by the init steps that take a context.
     */
    private static HaloMerchantApplication instance;

    /**
     * Created in onCreate with the no-argument Handler constructor, which binds it to the calling
     * thread's looper, the main thread for Application.onCreate.
     */
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the init calls below, since initBugly, initSingletonHelper and initX5
        // read this static field and would otherwise pass null.
        instance = this;
        //主线程
        mainHandler = new Handler();
        // Logging is switched on only when the API config reports a test setup.
        Logger.setEnabled(ApiConfig.isTestEnabled());

        AppUtil.init(this);
        MusicPlayerManager.getInstance().init(this);
        initGlide();
        initJPush();
        initBugly();
        initStatistics();
        initUmeng();
        // Caps the image picker at nine images per selection.
        com.lzy.imagepicker.ImagePicker.getInstance().setSelectLimit(9);
        //数据库
        DatabaseManager.getInstance().init();
        initIMSdk();
        //init 下载库
        initFileDownloader();
        //初始化单例
        initSingletonHelper();
        //初始化 X5
        initX5();

    }

    /**
     * 初始化腾讯X5内核
     */
    private void initX5() {
        //X5内核加载的监听回调
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            // Left empty, so whether the X5 core or the system WebView ends up in use does not
            // change app behaviour.
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成，isX5Core表示是否使用X5
            }
            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(instance, cb);
    }
    private void initSingletonHelper() {
        // Gets the application instance, so the helper holds no activity context.
        LocationHelper.getInstance().init(instance);
    }


    /**
     * 下载库初始化
     */
    private void initFileDownloader() {
        FileDownloader.setup(this);
    }

    private void initGlide() {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS).readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS).writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS).build();
        // Routes Glide's URL loads through the OkHttp client above so the ten-second timeouts
        // apply to image fetches.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        // Makes Glide keep its request under R.id.glide_tag, leaving each view's plain tag free
        // for the app's own use.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    private void initStatistics() {
        // Registering lifecycle callbacks lets Tencent stats record page visits automatically
        // without per-activity calls.
        StatConfig.setDebugEnable(false);
        StatService.registerActivityLifecycleCallbacks(this);
    }

    private void initJPush() {

        // Must run before the push tag update and the notification builder setup that follow.
        JPushInterface.init(this);

        // 自定义推送KEY
        PushManager.updatePush(this, null, "public");
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;  // 设置为铃声
        // Only notifications that request builder id 3 get this icon and the sound default.
        JPushInterface.setPushNotificationBuilder(3, builder);
    }

    private void initBugly() {
        // The upgrade check period is 1000 × 60 = 60,000 ms, one minute; the first check waits
        // 5000 ms after init.
        Beta.upgradeCheckPeriod = 1000 * 60;
        Beta.initDelay = 5000;
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        // Upgrade dialogs are shown only while HomePageActivity is in front.
        Beta.canShowUpgradeActs.add(HomePageActivity.class);
        Beta.showInterruptedStrategy = true;
        Beta.canShowApkInfo = false;
        // Both the development-device flag and the init debug flag are the inverse of isOfficialHost.
        Bugly.setIsDevelopmentDevice(instance, !ApiConfig.isOfficialHost());
        Bugly.init(instance, "YOUR_BUGLY_APP_ID", !ApiConfig.isOfficialHost());
    }

    private void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        Config.isJumptoAppStore = true;
        // 微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // 新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
    }


    /**
     * ChatHelper is initialised in every process, but the offline-push listener is registered only
     * in the main process.
     */
    private void initIMSdk() {
        ChatHelper.init(HaloMerchantApplication.this);
        if (MsfSdkUtils.isMainProcess(this)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // Any other receive option makes the listener skip the notification and leave
                    // the stored page unchanged.
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        //消息被设置为需要提醒
                        notification.doNotify(getApplicationContext(), R.mipmap.ic_launcher);
                        // the app opened from it goes on from home to the conversation list
                        PreferenceUtil.getInstance().putString(getApplicationContext(), "tim_page", "conversation");
                    }
                }
            });
        }
    }


    /**
     * Returns the instance stored by onCreate.
     */
    public static HaloMerchantApplication getInstance() {
        if (instance == null) {
            synchronized (HaloMerchantApplication.class) {
                if (instance == null) {
                    instance = new HaloMerchantApplication();
                }
            }
        }
        return instance;
    }


    /**
     * Returns null if called before onCreate has run.
     */
    public static Handler getHandler() {
        return mainHandler;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Only asks the VM to collect; any exception is printed and not rethrown.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
