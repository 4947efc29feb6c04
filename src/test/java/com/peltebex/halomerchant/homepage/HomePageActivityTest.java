/*
 * Checks the home screen after a real login: its four bottom tabs, the fragment each one shows,
 * and the press-back-twice-to-exit rule. logInToHome starts the stub server, logs in and builds
 * HomePageActivity from the intent the login returns. texts collects the visible text in a view
 * tree, and shown finds the one visible fragment. The tab test uses both helpers to compare what
 * each tab shows with the stub server's content.
 */
package com.peltebex.halomerchant.homepage;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.homepage.fragment.HomeCollegeFragment;
import com.peltebex.halomerchant.homepage.fragment.HomePageFragment2;
import com.peltebex.halomerchant.homepage.fragment.HomeProposalFragment;
import com.peltebex.halomerchant.homepage.fragment.SettingFragmentV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    /**
     * Builds the home screen from the intent TestLogin.logIn returns, then idles so work queued
     * while starting has run before the test reads the screen.
     */
    private static HomePageActivity logInToHome() throws Exception {
        StubServer.start();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                TestLogin.logIn("13800138000", "secret")).setup().get();
        AppLauncher.idle();
        return home;
    }

    /** The texts shown under a view, in order. */
    private static List<String> texts(View view, List<String> into) {
        // A hidden view hides its whole subtree, so its children are never visited. A TextView
        // with empty text adds nothing, and children are walked depth first in child order.
        if (view.getVisibility() != View.VISIBLE) return into;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    /**
     * Answers null when no fragment is visible, and fails the test as soon as a second visible one
     * is found.
     */
    private static Fragment shown(HomePageActivity home) {
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull("one fragment shows at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void theFourTabsShowTheirFragmentsWithTheServersContent() throws Exception {
        HomePageActivity home = logInToHome();
        CommonTabLayout tabs = home.findViewById(R.id.commonTabLayout);
        assertEquals(Arrays.asList("首页", "智能提案", "幻熊学院", "我的"), texts(tabs, new ArrayList<String>()));
        Class<?>[] fragments = {HomePageFragment2.class, HomeProposalFragment.class, HomeCollegeFragment.class, SettingFragmentV2.class};
        String[] content = {"分享图片", "森系户外草坪婚礼", "销售技巧", "王晓婷"};
        // The sequence ends back on tab 0 to check that returning to a tab shows its fragment
        // again.
        for (int tab : new int[]{0, 1, 2, 3, 0}) {
            // Clicking the tab already selected is skipped. Tab views sit inside the layout's
            // first child, indexed like the tabs.
            if (tab != tabs.getCurrentTab()) ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
            AppLauncher.idle();
            Fragment shown = shown(home);
            assertEquals(fragments[tab], shown.getClass());
            // Each tab's fragment must show one text from the stub server's answers, e.g. 王晓婷 on
            // 我的.
            assertTrue(texts(shown.getView(), new ArrayList<String>()).contains(content[tab]));
        }
        List<String> home0 = texts(shown(home).getView(), new ArrayList<String>());
        // After the loop tab 0 is shown again, so these texts come from the home fragment.
        assertTrue(home0.contains("13912345678在3分钟前预约了你城市的礼成"));
        assertTrue(home0.contains("86"));
    }

    @Test
    public void backOnceToastsBackAgainWithinTwoSecondsExits() throws Exception {
        HomePageActivity home = logInToHome();
        String toast = home.getString(R.string.exist_two_click);
        // The first press only toasts and keeps the screen.
        home.onBackPressed();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Sleeping 2.1 s lets the two-second window run out in real time, so the next press starts
        // a new window.
        Thread.sleep(2100);
        // Reset so the assertion below sees the toast from the next press, not the earlier one.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("a press after 2 s only toasts again", toast, ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A third press, right after the second, falls inside the window and finishes the screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
