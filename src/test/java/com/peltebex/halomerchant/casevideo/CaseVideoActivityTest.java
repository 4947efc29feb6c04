/*
 * Drives the case-video screens after a real login against StubServer: category tabs and the mode
 * choice, a video's vertical pager, editing a video's texts, and a dynamics video's preview and
 * share. open binds FileDownloader's service the way AppLauncher does for the app, logs in, builds
 * CaseVideoActivity and settles it. ViewPager pages are reached through the pager's adapter, and
 * started screens are chained through next. Because of that, each click that starts a screen must
 * come before the next call that reads it.
 */
package com.peltebex.halomerchant.casevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import library.ui.file.FileUtil;
import tencent.tls.tools.MD5;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseVideoActivityTest {
    private StubServer server;

    /** Runs the looper, image loads included, until the app is idle. */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppLauncher.idle();
    }

    /** Logs in and opens 案例视频 as home's menu does. */
    private CaseVideoActivity open() throws Exception {
        server = StubServer.start();
        // AppLauncher makes the download service only once per process and binds it again to each
        // test's Application.
        AppLauncher.bindDownloadService();
        TestLogin.logIn("13800138000", "secret");
        CaseVideoActivity activity = Robolectric.buildActivity(CaseVideoActivity.class).setup().get();
        // Settled twice, so that work started by the answers to the first round's requests also
        // finishes.
        settle();
        settle();
        return activity;
    }

    /**
     * Collects the text of every TextView in the tree, depth first and one per line, hidden views
     * included. This lets a dialog's message be found whatever view holds it.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private StubServer.Recorded last(String path) {
        StubServer.Recorded found = null;
        for (StubServer.Recorded r : server.requests()) if (r.path.equals(path)) found = r;
        return found;
    }

    /**
     * The page is selected and settled before its fragment is fetched, so the fragment has been
     * created and has a view to search.
     */
    private static RecyclerView list(Activity activity, int page) throws Exception {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        settle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(R.id.recyclerView);
    }

    /** Starts the screen the activity opened last, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Tab 1 is the first category after dynamics; its first video starts the vertical pager.
     */
    private CaseVideoVerticalDetailActivity pagerOfFirstVideo() throws Exception {
        CaseVideoActivity activity = open();
        list(activity, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(activity, CaseVideoVerticalDetailActivity.class);
    }

    @Test
    public void categoriesAreTabsDynamicsFirstAChosenModeReloadsThemHorizontal() throws Exception {
        CaseVideoActivity activity = open();
        // There are three tabs with dynamics first. Until a mode is chosen, list requests carry
        // type_id 0.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(2, list(activity, 0).getAdapter().getItemCount());
        assertEquals(3, list(activity, 1).getAdapter().getItemCount());
        assertEquals("0", last("/v1/case/video").fields.get("type_id"));
        // topBarRightTitle opens the mode dialog. Picking its first mode reloads with type_id 21,
        // and videos then open in the horizontal detail screen instead of the vertical one.
        activity.findViewById(R.id.topBarRightTitle).performClick();
        settle();
        RecyclerView modes = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        modes.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals("21", last("/v1/case/video").fields.get("type_id"));
        list(activity, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        next(activity, CaseVideoHorizontalDetailActivity.class);
    }

    @Test
    public void aVideoOpensThePagerOfItsWholeCategory() throws Exception {
        CaseVideoVerticalDetailActivity pager = pagerOfFirstVideo();
        // The pager asks for the whole category in one page, cate_id 11 with per_page 999, and
        // shows its three videos.
        assertEquals("11", last("/v1/case/video").fields.get("cate_id"));
        assertEquals("999", last("/v1/case/video").fields.get("per_page"));
        assertEquals(3, ((RecyclerView) pager.findViewById(R.id.recyclerCaseVideo)).getAdapter().getItemCount());
    }

    @Test
    public void editingRefusesAnEmptyCompanySendsTheTextsAndFfmpegCannotRunHere() throws Exception {
        CaseVideoVerticalDetailActivity pager = pagerOfFirstVideo();
        pager.findViewById(R.id.imageModification).performClick();
        CaseVideoEditActivity edit = next(pager, CaseVideoEditActivity.class);
        EditText company = edit.findViewById(R.id.etCompanyName);
        assertEquals("幻熊婚礼", company.getText().toString());
        // An empty company name is refused with a toast before any PUT is sent.
        company.setText("");
        edit.findViewById(R.id.topBarRightTitle).performClick();
        assertEquals("公司名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, last("/v1/case/video/upload/301"));
        settle();
        // the raw video was downloaded before (a share of it keeps it under the same name)
        File raw = new File(FileUtil.getCacheDir(edit), "merchant/saveVideo/" + MD5.toMD5("http://images.example/video/301.mp4") + ".mp4");
        raw.getParentFile().mkdirs();
        // createNewFile returns false when the file is already there, so either outcome leaves the
        // file in place.
        assertTrue(raw.createNewFile() || raw.exists());
        company.setText("幻熊婚礼策划");
        edit.findViewById(R.id.topBarRightTitle).performClick();
        settle();
        settle();
        // The texts go out as a PUT to the video's upload path. Afterwards a dialog carries the
        // message that the device cannot process video.
        StubServer.Recorded put = last("/v1/case/video/upload/301");
        assertEquals("PUT", put.method);
        assertEquals("幻熊婚礼策划", put.fields.get("company"));
        assertEquals("森系草坪婚礼", put.fields.get("sub_title"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该设备暂不支持处理视频"));
    }

    @Test
    public void anEditSavedWithNoVideoInTheAnswerClosesTheProgressDialog() throws Exception {
        CaseVideoActivity activity = open();
        // An item with id 399 and no video is built by hand and launched directly. Saving it sends
        // the PUT and must still close the progress dialog.
        com.peltebex.halomerchant.casevideo.bean.BaseCaseVideoItem item = new com.peltebex.halomerchant.casevideo.bean.BaseCaseVideoItem();
        item.id = "399";
        item.company = "幻熊婚礼";
        item.title = "草坪婚礼";
        item.sub_title = "森系";
        item.date = "2026-12-28";
        CaseVideoEditActivity.launch(activity, item);
        CaseVideoEditActivity edit = next(activity, CaseVideoEditActivity.class);
        edit.findViewById(R.id.topBarRightTitle).performClick();
        settle();
        assertEquals("PUT", last("/v1/case/video/upload/399").method);
        assertTrue("the progress dialog is closed", !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDynamicsVideoIsPreviewedDownloadedAndSharedToWechat() throws Exception {
        CaseVideoActivity activity = open();
        // Row 1 of the dynamics tab has a share button that opens the preview of video 303.
        list(activity, 0).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnShare).performClick();
        CaseVideoPreviewActivity preview = next(activity, CaseVideoPreviewActivity.class);
        assertEquals("凤冠霞帔，十里红妆。", ((TextView) preview.findViewById(R.id.textTitle)).getText().toString());
        preview.findViewById(R.id.tvShareWeiChat).performClick();
        // The share may take several rounds, so settle is repeated up to ten times until the dkp
        // request appears.
        for (int i = 0; i < 10 && last("/v1/share/video/dkp") == null; i++) settle();
        assertEquals("wx", last("/v1/share/video/dkp").fields.get("channel"));
        assertEquals("303", last("/v1/share/video/dkp").fields.get("record_id"));
        // The analytics event shareVideo has been recorded. With no chat app on this device, the
        // share ends in the not-installed toast.
        assertTrue(MobclickAgent.getEvents().contains("shareVideo"));
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
