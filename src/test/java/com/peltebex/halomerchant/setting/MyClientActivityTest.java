/*
 * Covers the client calendar opened from the Mine tab: the month it asks for, the day entries it
 * builds in its items, the list screen grouped by date, and the add and edit client form, all
 * against the stub server. Helpers from NewBusinessTest tap views, find the open dialog, follow
 * started screens and read a recorded request's fields as a map. Each test clears the server's
 * recording just before the step whose request it checks.
 */
package com.peltebex.halomerchant.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.client.iview.INewClientActivity;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.homepage.fragment.SettingFragmentV2Test;
import com.peltebex.halomerchant.setting.bean.MyClientDateItem1;
import com.peltebex.halomerchant.setting.bean.MyClientNoonItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubserver.StubServer;

import static com.peltebex.halomerchant.personal.NewBusinessTest.dialog;
import static com.peltebex.halomerchant.personal.NewBusinessTest.next;
import static com.peltebex.halomerchant.personal.NewBusinessTest.sent;
import static com.peltebex.halomerchant.personal.NewBusinessTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyClientActivityTest {
    /**
     * Opened before each test by tapping the client row of the Mine tab.
     */
    private MyClientActivity calendar;

    @Before
    public void openMyClientsFromMine() throws Exception {
        StubServer.start().clear();
        HomePageActivity home = SettingFragmentV2Test.logInToHome();
        SettingFragmentV2Test.openMineTab(home).findViewById(R.id.tv_my_client).performClick();
        calendar = next(home);
    }

    /**
     * Fills groom, bride and phone, then confirms the wedding date picker without scrolling it, so
     * the date stays at the picker's preset; the POST test shows it is today.
     */
    private View form(INewClientActivity page, String groom) throws Exception {
        View form = page.getWindow().getDecorView();
        ((TextView) form.findViewById(R.id.et_name_male)).setText(groom);
        ((TextView) form.findViewById(R.id.et_name_female)).setText("林夕");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13900001111");
        tap(form, R.id.tv_choose_marry_time);
        tap(dialog(), com.bigkoo.pickerview.R.id.btnSubmit);
        return form;
    }

    @Test
    public void theCalendarAsksForTheMonthShowsADaysClientsAndTheListGroupsThemByDate() throws Exception {
        CalendarView view = calendar.findViewById(R.id.calendarView);
        Map<String, String> month = sent("GET", "/v1/regular/customer");
        // The month request must name the calendar's current year and month.
        assertEquals(view.getCurYear() + "/" + view.getCurMonth(), month.get("year") + "/" + month.get("month"));
        view.scrollToCalendar(2026, 12, 12, true);
        AppLauncher.idle();
        // Jumping to a day rebuilds the items: a date header first, then one item for each meal,
        // here lunch and dinner.
        assertEquals("12月12日", ((MyClientDateItem1) calendar.items.get(0)).date);
        MyClientNoonItem lunch = (MyClientNoonItem) calendar.items.get(1), dinner = (MyClientNoonItem) calendar.items.get(2);
        assertEquals("午宴 陈晨 林夕 晚宴 王磊", lunch.type + " " + lunch.groom_name + " " + lunch.bride_name + " " + dinner.type + " " + dinner.groom_name);

        tap(calendar.getWindow().getDecorView(), R.id.topBarRightImage);
        MyClientListActivity list = next(calendar);
        assertEquals("new", sent("GET", "/v1/regular/record").get("type"));
        assertEquals(7, list.items.size());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list's first row is the date header for the clients of 12 December 2026.
        assertEquals("2026年12月12日 星期六", ((TextView) rows.getChildAt(0)).getText().toString());
        tap(rows.getChildAt(1), R.id.tv_record);
        INewClientActivity edit = next(list);
        assertEquals("编辑客户", edit.centerTitleView.getText().toString());
        assertEquals("陈晨", ((TextView) edit.findViewById(R.id.et_name_male)).getText().toString());
        tap(edit.getWindow().getDecorView(), R.id.topBarRightTitle);
        // Saving the unchanged form sends PUT for record r1, with frame_time 1 for a lunch client
        // and the client's date.
        Map<String, String> put = sent("PUT", "/v1/regular/customer/r1");
        assertEquals("1", put.get("frame_time"));
        assertEquals("2026-12-12", put.get("marry_date"));
    }

    @Test
    public void aNewClientIsSavedAndTheCalendarReloadsOnReturn() throws Exception {
        tap(calendar.getWindow().getDecorView(), R.id.ll_add_client);
        INewClientActivity page = next(calendar);
        View form = form(page, "陈晨");
        // Choosing dinner makes frame_time 2 in the POST.
        tap(form, R.id.tv_time_night);
        // Cleared after the form is filled so only the save request is left.
        StubServer.start().clear();
        tap(form, R.id.topBarRightTitle);
        Map<String, String> post = sent("POST", "/v1/regular/customer");
        assertEquals("2", post.get("frame_time"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), post.get("marry_date"));
        assertEquals("新增客户成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // onResume is called by hand; the month request is then looked up again.
        calendar.onResume();
        AppLauncher.idle();
        sent("GET", "/v1/regular/customer");
    }

    @Test
    public void aClientWithNeitherLunchNorDinnerChosenIsRefused() throws Exception {
        tap(calendar.getWindow().getDecorView(), R.id.ll_add_client);
        INewClientActivity page = next(calendar);
        // Cleared just before the save so the check below counts only requests the save made.
        StubServer.start().clear();
        tap(form(page, "王磊"), R.id.topBarRightTitle);
        assertEquals("请选择午宴或者晚宴", ShadowToast.getTextOfLatestToast());
        // Neither meal was chosen, so the form is refused with a toast and no request reaches the
        // server.
        assertEquals(0, StubServer.start().requests().size());
    }
}
