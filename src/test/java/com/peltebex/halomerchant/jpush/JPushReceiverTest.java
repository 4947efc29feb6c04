/*
 * Drives the app's push-tap handling end to end under Robolectric. openNotification sends the
 * broadcast a tapped notification produces, with a page name and record id 512 in its JSON extra.
 * started() drains the activities launched since then, and startLast() builds the newest of them
 * so that screen's own start-up code runs. started() fills the shared intents list that
 * startLast() reads, so startLast() must come after a started() call that found something. The
 * tests check both cases: with an app task the named screen opens after the splash, and without
 * one the page is kept in preferences until a home screen consumes it.
 */
package com.peltebex.halomerchant.jpush;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** Each page a push can name, the screen it opens, and the business / return-visit counts left after opening it from 3 / 3. */
    private static final Object[][] ROUTES = {
            {"customer_list", "NewBusinessListActivity", 0, 3},
            {"customer_detail", "NewBusinessDetailActivity", 0, 3},
            {"customer_remind_list", "ReturnVisitListActivity", 3, 0},
            {"system_notice_list", "MessageActivity", 3, 3},
            {"system_notice_detail", "MessageDetailActivity", 3, 3}};

    /**
     * Holds the intents in the same order as started()'s names, so the last element is the newest
     * start; it is cleared on every started() call.
     */
    private final List<Intent> intents = new ArrayList<>();

    /** JPush's broadcast when the user taps a notification whose extra names the page. */
    private void openNotification(String page, boolean appRunning) throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // One task makes the app count as running; the empty list sends the receiver down the
        // branch that only brings up the splash and keeps the page.
        shadowOf(am).setAppTasks(appRunning ? Collections.singletonList(ShadowAppTask.newInstance())
                : Collections.<ActivityManager.AppTask>emptyList());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The category and package are both the app's own package, so only this app's receiver
        // gets the broadcast; record_id 512 is what later comes back as business_id.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", "您有一位新客户")
                .putExtra("cn.jpush.android.EXTRA", "{\"page\":\"" + page + "\",\"record_id\":\"512\",\"icon\":\"\"}"));
        // Lets work the receiver posted run before the caller looks at the started activities.
        AppLauncher.idle();
    }

    /** The activities started since, in the order they were started (their intents kept in intents). */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        intents.clear();
        // Each pulled intent is inserted at the front, so if the pulls return LoginActivity and
        // then SplashActivity, the list ends up as [SplashActivity, LoginActivity].
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            String name = next.getComponent().getClassName();
            // Keeps only the simple name: "a.b.SplashActivity" becomes "SplashActivity", so a
            // class with no dot is kept whole.
            names.add(0, name.substring(name.lastIndexOf('.') + 1));
            intents.add(0, next);
        }
        return names;
    }

    /** Starts the last screen started as the system would, and hands back its intent. */
    private Intent startLast() throws Exception {
        // Throws IndexOutOfBoundsException if the last started() call found no starts.
        Intent intent = intents.get(intents.size() - 1);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, which is where the screen reads its extras and
        // clears the kept counts and page.
        Robolectric.buildActivity(cls, intent).setup();
        AppLauncher.idle();
        return intent;
    }

    @Test
    public void loggedOutTheAppComesUpAndLogInOpensWithThePageKept() throws Exception {
        openNotification("customer_detail", true);
        // With an app task but no session, the splash hands over to login and the page is written
        // to preferences instead of being opened.
        assertEquals(Arrays.asList("SplashActivity", "LoginActivity"), started());
        assertEquals("customer_detail", PreferenceUtil.getInstance().getString(app, "jpush_page"));

        StubServer.start();
        Intent home = TestLogin.logIn("13800138000", "secret");
        Robolectric.buildActivity(HomePageActivity.class, home).setup();
        AppLauncher.idle();
        // Only the first start is checked, because the home screen may start other activities
        // after the push target.
        assertEquals("NewBusinessDetailActivity", started().get(0));
        assertEquals("512", startLast().getStringExtra("business_id"));
        // Both keys are emptied once the home screen has acted on them, so a later home start
        // opens nothing.
        assertEquals("", PreferenceUtil.getInstance().getString(app, "jpush_page"));
        assertEquals("", PreferenceUtil.getInstance().getString(app, "jpush_record_id"));
    }

    @Test
    public void loggedInEachPageOpensItsScreenOrIsKeptUntilHomeComesUp() throws Exception {
        StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        for (Object[] route : ROUTES) {
            String page = (String) route[0];
            // The counts are reset to 3 on every pass, so each route's expected values in ROUTES
            // are measured from the same 3 / 3 start.
            PreferenceUtil.getInstance().put(app, "jpush_is_has_business_num", 3);
            PreferenceUtil.getInstance().put(app, "jpush_is_has_return_num", 3);
            openNotification(page, true);
            // The page is passed as the assertion message so a failure names the route.
            assertEquals(page, Arrays.asList("SplashActivity", route[1]), started());
            Intent screen = startLast();
            // Only customer_detail passes the record id on as business_id; every other route's
            // screen gets no such extra.
            assertEquals(page, "customer_detail".equals(page) ? "512" : null, screen.getStringExtra("business_id"));
            assertEquals(page, route[2], PreferenceUtil.getInstance().getInt(app, "jpush_is_has_business_num"));
            assertEquals(page, route[3], PreferenceUtil.getInstance().getInt(app, "jpush_is_has_return_num"));
            assertEquals(page, "", PreferenceUtil.getInstance().getString(app, "jpush_page"));

            // Second half: there is no app task, so only the splash starts and the page and record
            // id wait in preferences.
            openNotification(page, false);
            assertEquals(page, Arrays.asList("SplashActivity"), started());
            assertEquals(page, PreferenceUtil.getInstance().getString(app, "jpush_page"));
            assertEquals("512", PreferenceUtil.getInstance().getString(app, "jpush_record_id"));
            // A home screen built with no intent still picks up the kept page and opens its
            // screen.
            Robolectric.buildActivity(HomePageActivity.class).setup();
            AppLauncher.idle();
            assertEquals(page, Arrays.asList(route[1]), started());
            screen = startLast();
            assertEquals(page, "customer_detail".equals(page) ? "512" : null, screen.getStringExtra("business_id"));
            assertEquals(page, "", PreferenceUtil.getInstance().getString(app, "jpush_page"));
        }
    }
}
