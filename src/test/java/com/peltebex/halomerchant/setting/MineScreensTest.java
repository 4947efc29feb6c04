/*
 * Drives the screens reached from the home screen's tab at index 3 against a stub server, checking
 * both what each screen shows and the fields of the requests the server recorded. Most tests go
 * through open, which logs in, switches tab and taps a row. tap and follow move between screens by
 * turning each recorded start request into a fully set-up activity of the named class. Results
 * from editor screens are handed back by hand with receiveResult, and sent looks up the recorded
 * requests.
 */
package com.peltebex.halomerchant.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static com.peltebex.halomerchant.order.OrderManagerActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the 我的 tab opens: profile, achievements, feedback, platform bind, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    /**
     * Set by open; sent reads it, so sent works only in tests that called open.
     */
    private StubServer server;
    private HomePageActivity home;

    /** Logs in, opens the 我的 tab and taps the row. */
    private Activity open(int row) throws Exception {
        server = StubServer.start();
        home = Robolectric.buildActivity(HomePageActivity.class, TestLogin.logIn("13800138000", "secret")).setup().get();
        AppLauncher.idle();
        ViewGroup tabs = home.findViewById(R.id.commonTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        AppLauncher.idle();
        // Clears what login and the tab switch sent, so sent finds only requests made from the
        // chosen screen.
        server.clear();
        return tap(home, row);
    }

    /** Taps a second after the last tap and starts the screen it opened, if any. */
    @SuppressWarnings("unchecked")
    private static Activity tap(Activity a, int id) throws Exception {
        // Moving the main looper's clock a second ahead puts a second between this click and the
        // previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
        return follow(a);
    }

    @SuppressWarnings("unchecked")
    private static Activity follow(Activity a) throws Exception {
        AppLauncher.idle();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Null when the click started nothing, as with a row that only shows a dialog; tests
        // assert this with assertNull.
        if (intent == null) return null;
        // The start request carries only a class name, so the class is loaded by name and cast to
        // an Activity class; the intent is passed along so the new screen sees its extras.
        Activity next = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        AppLauncher.idle();
        return next;
    }

    /**
     * 0 presses the positive button of the most recent MaterialDialog; any other value presses the
     * negative one.
     */
    private static void answer(int which) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which == 0 ? DialogAction.POSITIVE : DialogAction.NEGATIVE).performClick();
    }

    private StubServer.Recorded sent(String method, String path) {
        StubServer.Recorded found = null;
        // Scans every recorded request without stopping, so when several match, the last one is
        // returned; null when none match.
        for (StubServer.Recorded r : server.requests()) if (r.method.equals(method) && r.path.equals(path)) found = r;
        return found;
    }

    @Test
    public void settingsClearTheCacheShowAboutRateAndLogOut() throws Exception {
        Activity settings = open(R.id.tv_setting);
        assertTrue(texts(settings.getWindow().getDecorView(), new java.util.ArrayList<String>()).contains("V1.6.9"));
        // Clearing the cache asks for confirmation in a dialog instead of opening a screen, hence
        // null; answer(0) confirms it.
        assertNull(tap(settings, R.id.rlClearCache));
        answer(0);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        Activity about = tap(settings, R.id.rlAboutUs);
        assertEquals("幻熊商家是婚礼服务商家的经营助手：案例、提案、订单与收款一站完成。",
                ((TextView) about.findViewById(R.id.tv_app_description)).getText().toString());
        // The rate row is checked through what it leads to: tap follows the start request, so the
        // returned screen is a JumpToCommentDialogActivity.
        assertEquals("the rate broadcast opens the prompt", JumpToCommentDialogActivity.class, tap(about, R.id.tv_app_comment).getClass());

        // Logging out is also confirmed through a dialog; afterwards the login flag is cleared and
        // settings finish.
        tap(settings, R.id.tvExitLogin);
        answer(0);
        assertFalse(UserPrefs.isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theProfileNameAndPositionAreEditedAndSavedAndAnEmptyNameIsRefused() throws Exception {
        Activity profile = open(R.id.tv_person_info);
        assertEquals("婚礼顾问", ((TextView) profile.findViewById(R.id.tvPerPosition)).getText().toString());
        Activity edit = tap(profile, R.id.llEditName);
        ((EditText) edit.findViewById(R.id.editName)).setText(" ");
        tap(edit, R.id.topBarRightTitle);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.editName)).setText("王晓雯");
        tap(edit, R.id.topBarRightTitle);
        // The editor's result code and intent are delivered to the profile screen by hand, as the
        // answer to a request naming EditPerSonInfoActivity.
        shadowOf(profile).receiveResult(new Intent(profile, EditPerSonInfoActivity.class), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("王晓雯", ((TextView) profile.findViewById(R.id.tvPerName)).getText().toString());
        edit = tap(profile, R.id.llEditPosition);
        ((ViewGroup) edit.findViewById(R.id.flagPosition)).getChildAt(2).performClick();
        tap(edit, R.id.topBarRightTitle);
        shadowOf(profile).receiveResult(new Intent(profile, EditPerSonInfoActivity.class), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Saving sends PUT /v1/user with the edited name and position, and with the avatar URL the
        // profile was loaded with, since no new picture was chosen.
        tap(profile, R.id.topBarRightTitle);
        StubServer.Recorded put = sent("PUT", "/v1/user");
        assertEquals("王晓雯", put.fields.get("username"));
        assertEquals("a position tag picked", "策划师", put.fields.get("position"));
        assertEquals("http://images.example/avatar/1024.png", put.fields.get("avatar"));
    }

    @Test
    public void theNameTappedBeforeTheProfileHasLoadedOpensNothing() throws Exception {
        StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        // Only create() runs, so the profile request has not been answered when the name row is
        // clicked, and the click must start nothing; idle afterwards lets the pending work finish.
        Activity profile = Robolectric.buildActivity(PerSonInfoActivity.class).create().get();
        profile.findViewById(R.id.llEditName).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
        AppLauncher.idle();
    }

    @Test
    public void aPickedAndCroppedAvatarIsUploadedThenSavedWithTheProfile() throws Exception {
        // Permissions are granted first so that tapping the avatar row can start the picker.
        AppLauncher.grantRequestedPermissions();
        Activity profile = open(R.id.tv_person_info);
        // Clicked by hand, not through tap, because the picker is started for a result and follow
        // handles only plain starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.findViewById(R.id.llChangeIcon).performClick();
        AppLauncher.idle();
        ShadowActivity.IntentForResult toGrid = shadowOf(profile).getNextStartedActivityForResult();
        Activity grid = Robolectric.buildActivity(com.lzy.imagepicker.ui.ImageGridActivity.class, toGrid.intent).setup().get();
        // A real 64 by 48 PNG is written to a temp file and returned as the picked image's URI, as
        // the answer to what the grid started for a result.
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        shadowOf(profile).receiveResult(toGrid.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // With the picked image back, the profile screen starts the cropper for a result.
        ShadowActivity.IntentForResult toCrop = shadowOf(profile).getNextStartedActivityForResult();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        crop.findViewById(R.id.topBarRightTitle).performClick();
        // Lets the cropper's work after confirm finish before its result is read.
        AppLauncher.idle();
        shadowOf(profile).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        tap(profile, R.id.topBarRightTitle);
        // The upload is a POST to the server root whose x:module field is avatar; the key it
        // yields becomes the avatar field of the profile PUT.
        assertEquals("avatar", sent("POST", "/").fields.get("x:module"));
        assertEquals("avatar/merchant-1024.png", sent("PUT", "/v1/user").fields.get("avatar"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void theMonthsAchievementShowsTheTargetAndItsOrdersOpen() throws Exception {
        Activity mine = open(R.id.tv_my_achievement);
        assertTrue(texts(mine.getWindow().getDecorView(), new java.util.ArrayList<String>()).containsAll(
                Arrays.asList("本月目标交易额未完成，继续加油哦~", "49560", "80000", "李明", "2000")));
        RecyclerView list = ((HaloBaseRecyclerActivity) mine).recyclerView;
        // The row at index 1 opens the order whose id extra is 101.
        list.getChildAt(1).performClick();
        Intent order = shadowOf(mine).getNextStartedActivity();
        assertEquals("101", order.getStringExtra("id"));
    }

    @Test
    public void feedbackIsSentWithItsContactAndAnEmptyDescriptionIsRefused() throws Exception {
        Activity advice = open(R.id.tv_advice);
        ((EditText) advice.findViewById(R.id.tvPhone)).setText("13800138000");
        tap(advice, R.id.topBarRightTitle);
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(sent("POST", "/v1/merchant/feedback"));
        ((EditText) advice.findViewById(R.id.etDescription)).setText("希望能导出订单");
        tap(advice, R.id.topBarRightTitle);
        StubServer.Recorded post = sent("POST", "/v1/merchant/feedback");
        assertEquals("希望能导出订单", post.fields.get("content"));
        assertEquals("13800138000", post.fields.get("contact"));
        assertTrue(advice.isFinishing());
    }

    @Test
    public void platformBindOpensWithNothingToBind() throws Exception {
        Activity bind = open(R.id.tv_platform_bind);
        assertEquals("平台绑定", ((TextView) bind.findViewById(R.id.topBarCenterTitle)).getText().toString());
        // With nothing to bind, the adapter holds no items.
        assertEquals(0, ((HaloBaseRecyclerActivity) bind).recyclerView.getAdapter().getItemCount());
    }

    private static android.view.View row(Activity a, int i) {
        RecyclerView list = ((HaloBaseRecyclerActivity) a).recyclerView;
        // Rows exist only after the list is measured and laid out; a 480 by 2000 box gives room
        // for the rows the tests touch.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(i);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void employeesAreListedDeletedAndForbiddenAndEditedFromTheirDetail() throws Exception {
        Activity list = open(R.id.tv_employee);
        assertTrue(texts(list.getWindow().getDecorView(), new java.util.ArrayList<String>()).containsAll(
                Arrays.asList("李晓明", "13611112222 | 幻熊婚礼策划上海店", "陈佳", "已禁用", "周文")));
        // Deleting the row at index 1 sends DELETE for account 2002, then the list reloads.
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        AppLauncher.idle();
        assertTrue(sent("DELETE", "/v1/merchant/account/2002") != null);
        // sent returns the last GET, so this is the reload made after the delete.
        assertEquals("the list reloads from the first page", "0", sent("GET", "/v1/merchant/account").fields.get("page"));

        row(list, 0).findViewById(R.id.main).performClick();
        Activity detail = follow(list);
        // The left button reads 禁用 for an enabled account and 启用 once the forbid PATCH has gone
        // through.
        assertEquals("禁用", ((TextView) detail.findViewById(R.id.tv_btn_left)).getText().toString());
        tap(detail, R.id.tv_btn_left);
        assertTrue(sent("PATCH", "/v1/merchant/account/2001/forbid") != null);
        assertEquals("启用", ((TextView) detail.findViewById(R.id.tv_btn_left)).getText().toString());

        Activity edit = tap(detail, R.id.tv_btn_right);
        assertEquals("策划师", ((EditText) edit.findViewById(R.id.et_job)).getText().toString());
        type(edit, R.id.et_job, "主策划");
        tap(edit, R.id.topBarRightTitle);
        StubServer.Recorded put = sent("PUT", "/v1/merchant/account/2001");
        assertEquals("主策划", put.fields.get("position"));
        // Account and shop are sent unchanged beside the new position, and auth is a JSON string
        // that holds an order entry with status 1.
        assertEquals("13611112222", put.fields.get("account"));
        assertEquals("11", put.fields.get("shop_id"));
        assertTrue(put.fields.get("auth").contains("\"action\":\"order\",\"status\":\"1\""));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void anEmployeeIsAddedOnceEveryFieldIsFilledAndTheShopChosen() throws Exception {
        Activity list = open(R.id.tv_employee);
        Activity add = tap(list, R.id.topBarRightTitle);
        type(add, R.id.et_name, "吴倩");
        type(add, R.id.et_phone, "13677778888");
        type(add, R.id.et_job, "摄影师");
        type(add, R.id.et_pwd, "abc123");
        type(add, R.id.et_pwd_comfirm, "abc123");
        tap(add, R.id.topBarRightTitle);
        // Every text field is filled but no shop is chosen, so the form is refused before any
        // POST.
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        assertNull(sent("POST", "/v1/merchant/account"));
        tap(add, R.id.tv_store);
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.nl)).performItemClick(null, 2, 2);
        tap(add, R.id.topBarRightTitle);
        StubServer.Recorded post = sent("POST", "/v1/merchant/account");
        assertEquals("吴倩", post.fields.get("username"));
        assertEquals("13", post.fields.get("shop_id"));
        assertEquals("abc123", post.fields.get("password_confirmation"));
        assertTrue(add.isFinishing());
    }
}
