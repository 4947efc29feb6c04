package com.peltebex.halomerchant.jpush;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import library.ui.util.PreferenceUtil;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** JPush's broadcast when the user taps a notification whose extra names customer_list. */
    private void openNotification(boolean appRunning) throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setAppTasks(appRunning ? Collections.singletonList(ShadowAppTask.newInstance())
                : Collections.<ActivityManager.AppTask>emptyList());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", "您有一位新客户")
                .putExtra("cn.jpush.android.EXTRA", "{\"page\":\"customer_list\",\"record_id\":\"512\",\"icon\":\"\"}"));
        AppLauncher.idle();
    }

    /** The activities started since, in the order they were started. */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            String name = next.getComponent().getClassName();
            names.add(0, name.substring(name.lastIndexOf('.') + 1));
        }
        return names;
    }

    @Test
    public void loggedOutTheAppComesUpAndLogInOpensWithThePageKept() throws Exception {
        openNotification(true);
        assertEquals(Arrays.asList("SplashActivity", "LoginActivity"), started());
        assertEquals("customer_list", PreferenceUtil.getInstance().getString(app, "jpush_page"));
    }

    @Test
    public void loggedInThePageOpensOrIsKeptUntilTheAppComesUp() throws Exception {
        StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        PreferenceUtil.getInstance().put(app, "jpush_is_has_business_num", 3);
        openNotification(true);
        assertEquals(Arrays.asList("SplashActivity", "NewBusinessListActivity"), started());
        assertEquals(0, PreferenceUtil.getInstance().getInt(app, "jpush_is_has_business_num"));
        assertEquals("", PreferenceUtil.getInstance().getString(app, "jpush_page"));

        openNotification(false);
        assertEquals(Arrays.asList("SplashActivity"), started());
        assertEquals("customer_list", PreferenceUtil.getInstance().getString(app, "jpush_page"));
        assertEquals("512", PreferenceUtil.getInstance().getString(app, "jpush_record_id"));
    }
}
