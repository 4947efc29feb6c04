/*
 * Taps each entry point on the home fragment and checks which screen each one starts and with
 * which extras: the menu grid, the banner, the counters row, the marquee, the daily sign and the
 * score. logInToHome logs in, builds the home screen and keeps it in the home field. opened reads
 * that field to fetch the next started intent, and it also builds that screen so its startup runs.
 * simpleName reduces the intent's component to its class name for comparison. The menu test walks
 * every adapter position in order and expects the unknown entry to toast instead of opening
 * anything.
 */
package com.peltebex.halomerchant.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import library.ui.util.PreferenceUtil;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragment2Test {
    /**
     * Set by logInToHome. opened and the started-activity checks read it, so logInToHome must run
     * first in each test.
     */
    private HomePageActivity home;

    /**
     * Answers the view of the HomePageFragment2 among the home screen's fragments, failing if
     * there is none.
     */
    private View logInToHome() throws Exception {
        StubServer.start();
        home = Robolectric.buildActivity(HomePageActivity.class, TestLogin.logIn("13800138000", "secret")).setup().get();
        AppLauncher.idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment2) return f.getView();
        }
        throw new AssertionError("no home tab");
    }

    /** The screen the last tap started, started the way the system would, and its intent. */
    private Intent opened(String what) throws Exception {
        // Each call consumes the next started intent, so one tap's screen is not confused with the
        // one started before it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        if (intent == null) throw new AssertionError(what + " started nothing");
        // The class is loaded by name from the intent's component, so whatever activity the tap
        // chose can be built.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Setting the screen up runs its own startup, which fails the test if that screen cannot
        // start from the intent it was given.
        Robolectric.buildActivity(cls, intent).setup();
        AppLauncher.idle();
        return intent;
    }

    /**
     * Keeps the text after the last dot of the component class: a.b.PersonListActivity gives
     * PersonListActivity. With no dot, lastIndexOf is -1 and the whole name is kept.
     */
    private static String simpleName(Intent intent) {
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    @Test
    public void eachMenuItemOpensItsFeatureAnUnknownSignToasts() throws Exception {
        RecyclerView menu = logInToHome().findViewById(R.id.recyclerItems);
        // There is one expected screen per adapter position. null marks the entry whose sign the
        // app does not know, and four positions share PersonListActivity.
        List<String> screens = Arrays.asList("SharePicsListActivity", "OriginalityPosterActivity", "CaseTypeActivity",
                "CaseVideoActivity", "InvitationCardManageActivity", "CollegeActivity", "MyAnalysisActivity",
                "PersonListActivity", "PersonListActivity", "PersonListActivity", "PersonListActivity",
                "OrderManagerActivity", "MakeProposalActivity", "GoodsHomeActivity", "EntireHomeActivity",
                "PurchasePlatformHomeActivity", "BridgeWebViewActivity", null);
        // The adapter must have exactly as many entries as listed, 18.
        assertEquals(screens.size(), menu.getAdapter().getItemCount());
        // The cate_id expected for positions 7 to 10, read as kinds[i - 7]: position 7 gives 1, 8
        // gives 3, 9 gives 2 and 10 gives 4.
        String[] kinds = {"1", "3", "2", "4"};
        for (int i = 0; i < screens.size(); i++) {
            // Scrolling binds the holder at i before it is looked up.
            menu.scrollToPosition(i);
            AppLauncher.idle();
            // Toasts are reset for each entry, so a toast from an earlier tap cannot satisfy the
            // check on the unknown entry.
            ShadowToast.reset();
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            if (screens.get(i) == null) {
                assertNull(shadowOf(home).getNextStartedActivity());
                assertEquals("该版本尚未开放此功能", ShadowToast.getTextOfLatestToast());
                continue;
            }
            Intent intent = opened(screens.get(i));
            assertEquals(screens.get(i), simpleName(intent));
            if (i >= 7 && i <= 10) assertEquals(kinds[i - 7], intent.getStringExtra("cate_id"));
            // Position 16 opens the web view with the topic page address.
            if (i == 16) assertEquals("http://h5.example/topic/spring", intent.getStringExtra("web_site"));
        }
    }

    @Test
    public void aLinkBannerOpensItsPageAnImageBannerIgnoresTheTap() throws Exception {
        // The banner's ViewPager is the container's first child.
        ViewPager pager = (ViewPager) ((ViewGroup) logInToHome().findViewById(R.id.bannerContainer)).getChildAt(0);
        // The first page is a link banner and opens the web view with its address.
        pager.getChildAt(0).performClick();
        Intent intent = opened("the banner");
        assertEquals("BridgeWebViewActivity", simpleName(intent));
        assertEquals("http://h5.example/topic/spring", intent.getStringExtra("web_site"));
        // Jumping to page 2 without animation, then idling, puts the third page in place.
        pager.setCurrentItem(2, false);
        AppLauncher.idle();
        int tapped = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side at index times width, so a left edge of twice the width marks
            // the third page. performClick returns true only when a click listener ran, so tapped
            // counts a handled tap even though nothing starts.
            if (pager.getChildAt(i).getLeft() == 2 * pager.getWidth() && pager.getChildAt(i).performClick()) tapped++;
        }
        assertEquals("the third page was tapped", 1, tapped);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theCountersMarqueeDailySignAndDkpScoreOpenTheirScreens() throws Exception {
        View view = logInToHome();
        // The stored new-business count is set to 2 so the tap can be seen to reset it to 0 and
        // hide the badge.
        PreferenceUtil.getInstance().putInt(home, "jpush_is_has_business_num", 2);
        view.findViewById(R.id.ll_btn_opportunities).performClick();
        assertEquals("NewBusinessListActivity", simpleName(opened("待入组")));
        assertEquals(0, PreferenceUtil.getInstance().getInt(home, "jpush_is_has_business_num"));
        assertEquals(View.GONE, view.findViewById(R.id.tv_count_opportunities).getVisibility());
        view.findViewById(R.id.ll_btn_access).performClick();
        assertEquals("ReturnVisitListActivity", simpleName(opened("待回访")));
        view.findViewById(R.id.ll_btn_collection).performClick();
        assertEquals("OrderManagerActivity", simpleName(opened("待收款")));
        ((ViewGroup) view.findViewById(R.id.marqueeView)).getChildAt(0).performClick();
        Intent booking = opened("the marquee");
        assertEquals("NewBusinessDetailActivity", simpleName(booking));
        assertEquals("c301", booking.getStringExtra("business_id"));
        view.findViewById(R.id.iv_dailysign).performClick();
        assertEquals("DailySignHomeActivity", simpleName(opened("日签")));
        // The score text opens the web view at the score page address.
        view.findViewById(R.id.tv_dkp_number).performClick();
        Intent dkp = opened("DKP");
        assertEquals("BridgeWebViewActivity", simpleName(dkp));
        assertEquals("http://h5.example/dkp/1024", dkp.getStringExtra("web_site"));
    }
}
