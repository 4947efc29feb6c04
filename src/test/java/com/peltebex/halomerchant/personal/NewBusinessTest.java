/*
 * Robolectric tests that start from a logged-in home screen and drive the lead list, lead detail,
 * follow-up and client-edit screens, the return-visit reminders and the blacklist against a stub
 * server, then check both what is shown and the form fields that were sent. Each action taps a
 * view and then runs queued work through AppLauncher.idle. next() builds the screen that the last
 * tap asked for, dialog() reads whichever dialog is newest, and sent() finds the last recorded
 * request for a method and path. Recorded requests are cleared before each test. The static home
 * field is set by homeTab() or by a test before next(home) reads it.
 */
package com.peltebex.halomerchant.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.homepage.fragment.HomePageFragment2;
import com.peltebex.halomerchant.homepage.fragment.SettingFragmentV2Test;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewBusinessTest {
    /** Starts the screen the last tap on from asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // Takes the next started intent off the shadow's queue, so a second call sees the one
        // after it; if nothing was started the intent is null and this line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component, and T is unchecked, so a wrong expected
        // type surfaces only as a ClassCastException where the caller assigns the result; setup()
        // runs the create, start and resume steps.
        T screen = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // Lets work the new screen queued while starting run before the caller inspects it.
        AppLauncher.idle();
        return screen;
    }

    public static String text(View in, int id) {
        // Throws if the id is absent or is not a TextView.
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    public static void tap(View in, int id) throws Exception {
        in.findViewById(id).performClick();
        // Idling after the click means requests, toasts and dialogs that the click queued have
        // happened before the next assertion.
        AppLauncher.idle();
    }

    public static View dialog() {
        // Returns the decor view of the most recently shown dialog, so callers must fetch it again
        // after each tap that opens a new dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The form of the last request to path (method and path must match). */
    public static Map<String, String> sent(String method, String path) throws Exception {
        // Keeps the last match rather than the first, so when a path was hit more than once, the
        // later request's form wins.
        StubServer.Recorded last = null;
        for (StubServer.Recorded r : StubServer.start().requests()) if (r.method.equals(method) && r.path.equals(path)) last = r;
        // Failing with the method and path makes a missing request readable in the test report.
        if (last == null) throw new AssertionError("no " + method + " " + path);
        return last.fields;
    }

    /**
     * Static and shared across tests in this class; each test that uses next(home) reassigns it
     * first, through homeTab() or directly.
     */
    private static HomePageActivity home;

    @Before
    public void clearRequests() throws Exception {
        // Without this, a request recorded by an earlier test could satisfy a later test's sent()
        // lookup.
        StubServer.start().clear();
    }

    static View homeTab() throws Exception {
        home = SettingFragmentV2Test.logInToHome();
        // Returns the root view of the first HomePageFragment2 attached to the freshly logged-in
        // home screen.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof HomePageFragment2) return f.getView();
        throw new AssertionError("no home tab");
    }

    private static View row(Activity screen, int position) {
        // There is no scrolling here, so findViewHolderForAdapterPosition returns null for a row
        // that is not laid out; only positions 0 and 1 are used.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aLeadsPhoneIsBoughtWithDkpAndTheLeadIsBlacklistedWithAReason() throws Exception {
        tap(homeTab(), R.id.ll_btn_opportunities);
        NewBusinessListActivity leads = next(home);
        // The lead list asks for leads with type "0".
        assertEquals("0", sent("GET", "/v1/customer").get("type"));
        View row = row(leads, 0);
        assertEquals("李先生", text(row, R.id.tv_new_business_name));
        // Viewing the phone opens a DKP payment dialog, and its go button buys the number;
        // afterwards the row shows the number and hides the view button.
        tap(row, R.id.tv_new_business_view_phone);
        tap(dialog(), R.id.tv_pay_dkp_go);
        assertEquals("号码：13912345678", text(row, R.id.tv_new_business_phone));
        assertEquals(View.GONE, row.findViewById(R.id.tv_new_business_view_phone).getVisibility());

        // Blocking takes two dialogs: a confirmation, then a remark dialog, which is captured once
        // so both later taps hit the same one.
        tap(row, R.id.tv_business_block);
        tap(dialog(), R.id.tv_pay_dkp_go);
        View remark = dialog();
        // An empty remark is refused with a toast, and the dialog stays usable for the retry
        // below.
        tap(remark, R.id.tv_pay_dkp_go);
        assertEquals("请备注拉黑原因", ShadowToast.getTextOfLatestToast());
        ((TextView) remark.findViewById(R.id.et_remark)).setText("同行询价");
        tap(remark, R.id.tv_pay_dkp_go);
        Map<String, String> block = sent("POST", "/v1/blacklist");
        assertEquals("c301", block.get("customer_id"));
        assertEquals("同行询价", block.get("remark"));
        assertEquals("成功加入黑名单", ShadowToast.getTextOfLatestToast());

        // Only the intent's target class is checked; the follow-up screen is not built here.
        tap(row, R.id.tv_business_follow_up);
        assertEquals(NewBusinessFollowUpActivity.class.getName(), shadowOf(leads).getNextStartedActivity().getComponent().getClassName());
        tap(row, R.id.ll_new_business);
        // A row tap passes the lead id c301 under KEY_BUSINESS_ID.
        assertEquals("c301", shadowOf(leads).getNextStartedActivity().getStringExtra(NewBusinessDetailActivity.KEY_BUSINESS_ID));
    }

    @Test
    public void theDetailBuysThePhoneThenAFollowUpWithTheNextContactTimeAndAnEditAreSaved() throws Exception {
        tap(homeTab(), R.id.ll_btn_opportunities);
        NewBusinessListActivity leads = next(home);
        tap(row(leads, 0), R.id.ll_new_business);
        NewBusinessDetailActivity detail = next(leads);
        assertEquals("李先生", ((TextView) detail.findViewById(R.id.tv_business_name)).getText().toString());
        // The detail screen loads three items for this lead.
        assertEquals(3, detail.items.size());
        // On a lead whose phone is not yet bought, the follow-up button first goes through the DKP
        // purchase; the follow-up screen is started after it.
        tap(detail.getWindow().getDecorView(), R.id.tv_business_follow_up);
        tap(dialog(), R.id.tv_pay_dkp_go);
        assertEquals("13912345678", ((TextView) detail.findViewById(R.id.tv_business_phone)).getText().toString());

        NewBusinessFollowUpActivity follow = next(detail);
        View form = follow.getWindow().getDecorView();
        ((TextView) form.findViewById(R.id.et_communication_record)).setText("约周六到店");
        tap(form, R.id.rb_phone);
        tap(form, R.id.tv_follow_remind_time);
        // Moving the year wheel up by one item selects the following year, which the remind_time
        // check below relies on.
        drag(form.findViewById(com.bigkoo.pickerview.R.id.year));
        tap(form, com.bigkoo.pickerview.R.id.btnSubmit);
        tap(form, R.id.topBarRightTitle);
        Map<String, String> f = sent("POST", "/v1/customer/c301/follow");
        assertEquals("follow-phone", f.get("type"));
        assertEquals("1", f.get("is_remind"));
        // Integer addition happens before the string concatenation, so for current year Y the
        // expected prefix is Y+1 followed by a dash.
        assertTrue(f.get("remind_time"), f.get("remind_time").startsWith(Calendar.getInstance().get(Calendar.YEAR) + 1 + "-"));
        // Saving a follow-up finishes the form.
        assertTrue(follow.isFinishing());

        tap(detail.getWindow().getDecorView(), R.id.iv_business_record_edit);
        NewBusinessClientInfoEditActivity edit = next(detail);
        View info = edit.getWindow().getDecorView();
        ((TextView) info.findViewById(R.id.et_client_name)).setText("李明");
        tap(info, R.id.tv_client_region);
        // Advances the main looper one second so delayed work from the region tap runs before the
        // district picker's submit button is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(info.findViewById(R.id.district_picker), com.bigkoo.pickerview.R.id.btnSubmit);
        tap(info, R.id.et_client_wedding_day);
        tap(info.findViewById(R.id.timePicker), com.bigkoo.pickerview.R.id.btnSubmit);
        tap(info, R.id.topBarRightTitle);
        Map<String, String> e = sent("PUT", "/v1/customer/c301");
        assertEquals("李明", e.get("name"));
        assertEquals("110000", e.get("province"));
        // The wedding day and the remark were not edited, so these values are the ones the edit
        // screen was loaded with.
        assertEquals("2027-05-20", e.get("marry_date"));
        assertEquals("想要户外草坪婚礼", e.get("remark"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    /** Drags the wheel up by one item, as a finger would. */
    private static void drag(View wheel) throws Exception {
        // Starts at the wheel's vertical middle and ends one seventh of its height higher, with x
        // fixed at 10; a 700-pixel wheel goes from 350 to 250.
        float y = wheel.getHeight() / 2f, to = y - wheel.getHeight() / 7f;
        // All three events share down time t and step event time by 500 ms, so they form one
        // gesture.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, to, 0));
        // Runs the wheel's posted scrolling for a second so its selection has settled before the
        // caller continues.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void returnVisitRemindersListTheirClientsAndARowOpensItsDetail() throws Exception {
        tap(homeTab(), R.id.ll_btn_access);
        ReturnVisitListActivity visits = next(home);
        // Three reminders are loaded; the first row shows its status text and an unread dot.
        assertEquals(3, visits.items.size());
        assertEquals("李先生", text(row(visits, 0), R.id.tv_return_visit_name));
        assertEquals("回访：确认到店时间", text(row(visits, 0), R.id.tv_return_visit_status));
        assertEquals(View.VISIBLE, row(visits, 0).findViewById(R.id.dot).getVisibility());
        tap(row(visits, 1), R.id.ll_return_visit);
        // The second row opens the detail for client c302.
        assertEquals("c302", shadowOf(visits).getNextStartedActivity().getStringExtra(NewBusinessDetailActivity.KEY_BUSINESS_ID));
    }

    @Test
    public void theBlacklistFromMineListsBlockedClientsAndUnblocksOne() throws Exception {
        home = SettingFragmentV2Test.logInToHome();
        // The blacklist is reached from the Mine tab rather than the home tab.
        SettingFragmentV2Test.openMineTab(home).findViewById(R.id.tv_black_list).performClick();
        BlackListActivity black = next(home);
        assertEquals("黑名单管理", black.centerTitleView.getText().toString());
        assertEquals(3, black.items.size());
        assertEquals("多次留假号码", text(row(black, 0), R.id.tv_black_remark));
        tap(row(black, 0), R.id.tv_black_remove);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppLauncher.idle();
        // Called only for its assertion that the DELETE for entry b1 was sent.
        sent("DELETE", "/v1/blacklist/b1");
        // The removed entry leaves the list, so the former second row is now at position 0.
        assertEquals(2, black.items.size());
        assertEquals("吴先生", text(row(black, 0), R.id.tv_black_name));
    }
}
