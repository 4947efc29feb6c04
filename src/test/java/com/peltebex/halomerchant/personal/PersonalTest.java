/*
 * Robolectric tests for the host list, a host's profile and booking, a work's detail with its
 * comments and likes, and the My card row, all against a stub server after logging in through
 * TestLogin. home() starts the server, builds the home screen from the login intent, idles, and
 * then clears the recorded requests, so sent() sees only traffic after login. The static helpers
 * next, settle, row, tap and texts are shared with other test classes. texts() collects every
 * visible non-empty text in a view tree, so assertions name the strings the user would see rather
 * than view ids. The private openers hosts(), profile() and work() each call home() first, and
 * that sets the server field the request checks need.
 */
package com.peltebex.halomerchant.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.homepage.fragment.HomePageFragment2;
import com.peltebex.halomerchant.homepage.fragment.SettingFragmentV2;
import com.peltebex.halomerchant.personal.bean.V3DynamicBeanDataList;
import com.peltebex.halomerchant.personal.fragment.PersonWorkCommentFragment;
import com.peltebex.halomerchant.personal.fragment.PersonWorkPraiseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    /**
     * Null until home() runs; sent() and the request loops in the tests read it.
     */
    private StubServer server;

    private HomePageActivity home() throws Exception {
        server = StubServer.start();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, TestLogin.logIn("13800138000", "secret")).setup().get();
        AppLauncher.idle();
        // Clearing after login drops the login's own requests from the record.
        server.clear();
        return home;
    }

    /** Starts the screen the last tap on {@code from} asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class before building gives a clear failure when a tap opened the
        // wrong screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return started;
    }

    /** Runs the looper on past the lists' one-second load-more finish. */
    public static void settle() throws Exception {
        AppLauncher.idle();
        // Advances the clock one second and then idles again, so work posted by the delayed tasks
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppLauncher.idle();
    }

    /**
     * A depth-first walk in pre-order: a view that is not VISIBLE hides its whole subtree, and a
     * TextView, which includes EditText and Button, adds its text only when that text is
     * non-empty; the same string can be added more than once.
     */
    static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return into;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        // The instanceof test sits in the loop condition, so a view that is not a group runs the
        // loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView(), new ArrayList<String>());
    }

    private Map<String, String> sent(String method, String path) {
        StubServer.Recorded found = null;
        // Keeps the last matching request, so a repeated call is checked by its latest form.
        for (StubServer.Recorded r : server.requests()) if (r.method.equals(method) && r.path.equals(path)) found = r;
        if (found == null) throw new AssertionError("no " + method + " " + path);
        return found.fields;
    }

    public static View row(RecyclerView list, int position) throws Exception {
        // Scrolling first lets far rows such as 7 or 12 get laid out; without it
        // findViewHolderForAdapterPosition returns null for rows that are off screen.
        list.scrollToPosition(position);
        AppLauncher.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tap(View v) throws Exception {
        v.performClick();
        AppLauncher.idle();
    }

    private static void reply(String text) throws Exception {
        // Works on the newest dialog, so it must be called right after the tap that opened the
        // reply box.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText(text);
        tap(dialog.findViewById(R.id.tvConfirm));
    }

    private PersonListActivity hosts() throws Exception {
        HomePageActivity home = home();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Row 7 of the home tab's item list opens the host list.
            if (f instanceof HomePageFragment2) tap(row((RecyclerView) f.getView().findViewById(R.id.recyclerItems), 7));
        }
        return next(home, PersonListActivity.class);
    }

    private PersonalActivity profile() throws Exception {
        PersonListActivity list = hosts();
        tap(row(list.recyclerView, 0).findViewById(R.id.tvSee));
        return next(list, PersonalActivity.class);
    }

    /** Opens work 801 through the start that takes a work's list bean. */
    private PersonalDetailActivity work() throws Exception {
        HomePageActivity home = home();
        // Only the id is filled in; the rest of the work is loaded by the detail screen.
        V3DynamicBeanDataList work = new V3DynamicBeanDataList();
        work.id = "801";
        PersonalDetailActivity.start(home, work);
        return next(home, PersonalDetailActivity.class);
    }

    @Test
    public void theHostSignListsHostsWithTheCountAndTheBannerOpensTheH5Page() throws Exception {
        PersonListActivity list = hosts();
        // The list request and the count request both carry cate "1".
        assertEquals("1", sent("GET", "/v1/artisan/list").get("cate"));
        assertEquals("1", sent("GET", "/v1/artisan/count").get("cate"));
        List<String> shown = texts(list);
        // The banner is a single TextView whose two lines are joined by a newline.
        assertTrue(shown.contains("3862位中国婚礼人正在使用的\n作品展示及签单神器小程序"));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("李明", "上海 · 主持人", "赵雪")));
        // The banner passes its page address under the "web_site" extra.
        tap(list.findViewById(R.id.frameHead));
        assertEquals("http://h5.example/artisan/join", shadowOf(list).getNextStartedActivity().getStringExtra("web_site"));
    }

    @Test
    public void aProfileShowsWorksScheduleAndIntroAndAWorksPictureOpensTheBrowser() throws Exception {
        PersonalActivity profile = profile();
        // The profile is opened with id 501, while its case and schedule requests use user id
        // 9001.
        assertEquals("501", profile.getIntent().getStringExtra("id"));
        List<String> shown = texts(profile);
        for (String s : new String[]{"主持人李明", "李明", "上海 | 主持人", "作品", "档期", "简介", "外滩草坪婚礼现场", "2026-05-02", "可预约"}) {
            assertTrue(s, shown.contains(s));
        }
        // The whole intro is one TextView with one field per line.
        assertTrue(shown.contains("城市：上海\n公司：明声婚礼主持\n年龄：32\n身高：180\n体重：70\n价格：3800\n服务场次：326\n服务内容：婚礼主持、答谢宴\n标签：温馨,幽默"));
        assertEquals("9001", sent("GET", "/v1/artisan/cases").get("user_id"));
        assertEquals("9001", sent("GET", "/v1/artisan/reserve").get("to_user_id"));
        RecyclerView works = profile.findViewById(R.id.mainViewPager).findViewById(R.id.recyclerView);
        // Tapping the second picture (index 1) still hands all three of the work's image URLs to
        // the browser.
        tap(((ViewGroup) row(works, 0).findViewById(R.id.photos)).getChildAt(1));
        Intent browse = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.peltebex.halomerchant.pickture.PhotoBrowseActivity", browse.getComponent().getClassName());
        assertEquals(3, browse.getStringArrayListExtra("image_urls").size());
    }

    @Test
    public void aProfileFollowsCallsAndBooksWithNameAndPhone() throws Exception {
        PersonalActivity profile = profile();
        tap(profile.findViewById(R.id.tv_btn_like));
        assertEquals("9001", sent("POST", "/v1/artisan/follow").get("to_user_id"));
        tap(profile.findViewById(R.id.tv_call));
        // Calling starts an intent whose data is a tel: URI with the host's number.
        assertEquals("tel:13911112222", shadowOf(profile).getNextStartedActivity().getDataString());
        tap(profile.findViewById(R.id.tv_appointment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13700001111");
        tap(dialog.findViewById(R.id.tv_appoint));
        Map<String, String> booked = sent("POST", "/v1/artisan/reserve");
        assertEquals("张三", booked.get("name"));
        assertEquals("13700001111", booked.get("phone"));
        // The booking date is sent as the current month in yyyy-MM form.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()), booked.get("date"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // A successful booking closes its dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aBookingWithoutANameOrWithAWrongPhoneIsRefused() throws Exception {
        PersonalActivity profile = profile();
        tap(profile.findViewById(R.id.tv_appointment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13700001111");
        tap(dialog.findViewById(R.id.tv_appoint));
        // The name is checked before the phone, so with only a phone entered the name toast
        // appears.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("1370000");
        tap(dialog.findViewById(R.id.tv_appoint));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may have posted a reservation, and the dialog stays open for
        // another try.
        for (StubServer.Recorded r : server.requests()) assertFalse(r.method.equals("POST") && r.path.equals("/v1/artisan/reserve"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aWorkShowsItsCommentsAndLikesAndTakesALikeAndAReply() throws Exception {
        PersonalDetailActivity detail = work();
        List<String> shown = texts(detail);
        for (String s : new String[]{"作品详情", "外滩草坪婚礼现场", "浏览320次", "评论4", "赞2", "现场布置好美", "小雨: 现场布置好美", "安安"}) {
            assertTrue(s, shown.contains(s));
        }
        tap(detail.findViewById(R.id.btnLike));
        Map<String, String> like = sent("POST", "/v1/artisan/like");
        assertEquals("801", like.get("case_id"));
        assertEquals("9001", like.get("to_user_id"));
        assertTrue(detail.findViewById(R.id.btnLike).isSelected());
        tap(detail.findViewById(R.id.llTalk));
        reply("祝福新人");
        Map<String, String> comment = sent("POST", "/v1/artisan/cases/comment");
        // A comment on the work itself, not a reply, is sent with parent_id "0".
        assertEquals("0", comment.get("parent_id"));
        assertEquals("祝福新人", comment.get("content"));
        // The counters move by one each: the like raises 赞2 to 赞3 and the comment raises 评论4 to
        // 评论5.
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("评论5", "赞3")));
    }

    @Test
    public void anEmptyReplyOrOneOver80CharactersIsRefused() throws Exception {
        PersonalDetailActivity detail = work();
        tap(detail.findViewById(R.id.llTalk));
        // A reply made only of spaces counts as empty.
        reply("   ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Builds 81 NUL characters and replaces each with 好, giving an 81-character reply, one
        // over the limit.
        reply(new String(new char[81]).replace('\0', '好'));
        assertEquals("字数超过80个字了", ShadowToast.getTextOfLatestToast());
        // The counter shows the characters left, 80 minus 81, which is -1.
        assertEquals("-1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_nums)).getText().toString());
        // Neither refused reply may have caused any POST.
        for (StubServer.Recorded r : server.requests()) assertFalse(r.method.equals("POST"));
    }

    @Test
    public void seeAllOpensAllCommentsWithReplyAndAllLikes() throws Exception {
        PersonalDetailActivity detail = work();
        RecyclerView comments = null, likes = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // The comment and like lists live in two fragments of the detail screen, each found by
            // its type.
            if (f instanceof PersonWorkCommentFragment) comments = f.getView().findViewById(R.id.recyclerCommentView);
            if (f instanceof PersonWorkPraiseFragment) likes = f.getView().findViewById(R.id.recyclerPraiseView);
        }
        // Position 4 of the comment list, after the first four rows, is the "see all" row.
        View more = row(comments, 4);
        assertEquals("查看全部4条评论", ((TextView) more.findViewById(R.id.tvText)).getText().toString());
        tap(more);
        PersonWorkAllCommentActivity all = next(detail, PersonWorkAllCommentActivity.class);
        assertEquals("801", sent("GET", "/v1/artisan/cases/comment").get("case_id"));
        assertTrue(texts(all).toString(), texts(all).containsAll(java.util.Arrays.asList("全部评论", "现场布置好美", "谢谢喜欢", "请问档期还有吗")));
        tap(row(all.recyclerView, 1).findViewById(R.id.tvReplay));
        reply("谢谢");
        // Replying to the comment in the all-comments row 1 sends that comment's id, 72, as
        // parent_id.
        assertEquals("72", sent("POST", "/v1/artisan/cases/comment").get("parent_id"));
        // Row 5 of the like list opens the screen with all likes.
        tap(row(likes, 5));
        PersonWorkAllPraiseActivity praises = next(detail, PersonWorkAllPraiseActivity.class);
        assertTrue(texts(praises).containsAll(java.util.Arrays.asList("全部赞", "小雨", "阿杰", "婷婷", "老周", "安安")));
    }

    @Test
    public void theMyCardRowShowsTheCardOfTheUser() throws Exception {
        HomePageActivity home = home();
        // The tab layout's first child holds the tabs, and child 3 is the fourth tab, which hosts
        // SettingFragmentV2.
        tap(((ViewGroup) ((ViewGroup) home.findViewById(R.id.commonTabLayout)).getChildAt(0)).getChildAt(3));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragmentV2) tap(f.getView().findViewById(R.id.tv_my_card));
        }
        MyCardActivity card = next(home, MyCardActivity.class);
        assertTrue(texts(card).containsAll(java.util.Arrays.asList("我的名片", "王晓婷", "幻熊婚礼策划上海店婚礼顾问")));
        // The card screen starts no further screen on open.
        assertNull(shadowOf(card).getNextStartedActivity());
    }
}
