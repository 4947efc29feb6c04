/*
 * Checks the 我的 tab of the home screen: the stored user's name and company line, the logout entry,
 * and that the system message row opens the message list. Its two static helpers are public and
 * also serve MessageActivityTest. logInToHome logs in and builds the home screen; openMineTab,
 * called on that screen, clicks the fourth tab and answers its view.
 */
package com.peltebex.halomerchant.homepage.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.homepage.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentV2Test {
    /** Logs in, opens home and switches to 我的 as the user does; answers the tab's view. */
    public static View openMineTab(HomePageActivity home) throws Exception {
        // Clicks tab index 3 inside the tab layout's first child, then fails unless a visible
        // SettingFragmentV2 is found. The screen passed in must already be set up.
        CommonTabLayout tabs = home.findViewById(R.id.commonTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        AppLauncher.idle();
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragmentV2 && f.isVisible()) return f.getView();
        }
        throw new AssertionError("我的 is not shown");
    }

    /**
     * Starts the stub server, logs in and builds the home screen from the intent the login
     * returns, idling so startup work has run.
     */
    public static HomePageActivity logInToHome() throws Exception {
        StubServer.start();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                TestLogin.logIn("13800138000", "secret")).setup().get();
        AppLauncher.idle();
        return home;
    }

    @Test
    public void mineShowsTheStoredUserAndItsRowsOpenTheirScreens() throws Exception {
        HomePageActivity home = logInToHome();
        View mine = openMineTab(home);
        assertEquals("王晓婷", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // Company and role are joined by two spaces.
        assertEquals("幻熊婚礼策划上海店  婚礼顾问", ((TextView) mine.findViewById(R.id.tv_company)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_logout).getVisibility());
        TextView message = mine.findViewById(R.id.tv_message);
        assertEquals("系统消息", message.getText().toString());
        // performClick returns true only when a click listener ran, so the row is known to be
        // wired before its started intent is checked.
        assertTrue(message.performClick());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
    }
}
