/*
 * Covers the creative poster screens opened from the home menu, under Robolectric with the
 * recording stub server. The tests browse categories and the dynamics tab, search, and set a
 * poster's title and QR code before uploading, saving and sharing it. They also delete a saved
 * poster and restore from the bin. posters() logs in, grants permissions, clears the log and opens
 * the poster screen from the menu. request() waits for a request and returns the last match, while
 * stepping between screens, reading rows and texts, and settling come from InvitationCardTest.
 */
package com.peltebex.halomerchant.originalityposter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.casevideo.util.ImageSaver;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import com.peltebex.halomerchant.invitationcard.InvitationCardTest;

import static com.peltebex.halomerchant.invitationcard.InvitationCardTest.next;
import static com.peltebex.halomerchant.invitationcard.InvitationCardTest.row;
import static com.peltebex.halomerchant.invitationcard.InvitationCardTest.settle;
import static com.peltebex.halomerchant.invitationcard.InvitationCardTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OriginalityPosterTest {
    private StubServer server;

    /** Logs in, then taps 创意海报 (sign=poster) on the home tab's menu. */
    private OriginalityPosterActivity posters() throws Exception {
        server = StubServer.start();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, TestLogin.logIn("13800138000", "secret")).setup().get();
        settle();
        AppLauncher.grantRequestedPermissions();
        RecyclerView menu = home.findViewById(R.id.recyclerItems);
        server.clear();
        // Scrolling to position 1 and settling binds its view holder first;
        // findViewHolderForAdapterPosition returns null for a position with no bound holder.
        menu.scrollToPosition(1);
        settle();
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        return next(home, OriginalityPosterActivity.class);
    }

    private StubServer.Recorded request(String method, String path) throws Exception {
        StubServer.Recorded found = null;
        // Settles up to 20 times until the request shows up, then keeps the last match. If it
        // never arrives, the error lists every recorded method and path.
        for (int i = 0; i < 20 && !InvitationCardTest.sent(server, method, path); i++) settle();
        for (StubServer.Recorded r : server.requests()) if (r.method.equals(method) && r.path.equals(path)) found = r;
        if (found == null) {
            StringBuilder all = new StringBuilder();
            for (StubServer.Recorded r : server.requests()) all.append(r.method).append(' ').append(r.path).append(", ");
            throw new AssertionError("no " + method + " " + path + " in " + all);
        }
        return found;
    }

    @Test
    public void theCategoriesShowTheirPostersAndTheDynamicsTabWhoSharedWhat() throws Exception {
        OriginalityPosterActivity p = posters();
        request("GET", "/v1/poster/title/list");
        boolean firstCate = false;
        // Any poster request with cate 1 counts, showing the first category's posters were loaded
        // on opening.
        for (StubServer.Recorded r : server.requests()) firstCate |= r.path.equals("/v1/share/poster") && "1".equals(r.fields.get("cate"));
        assertTrue(firstCate);
        String shown = texts(p.getWindow().getDecorView());
        assertTrue(shown, shown.contains("婚礼|") && shown.contains("节日|") && shown.contains("动态|"));
        ViewPager pager = p.findViewById(R.id.viewpage);
        // Page 2 is the dynamics tab, and switching without smooth scroll changes it at once. Its
        // data is only requested after the switch.
        pager.setCurrentItem(2, false);
        settle();
        request("GET", "/v1/share/poster/dynamic");
        shown = texts(p.getWindow().getDecorView());
        assertTrue(shown, shown.contains("已转发10次") && shown.contains("浪漫婚礼季"));
    }

    @Test
    public void aSearchShowsTheMatchingPostersAnEmptyOneIsRefused() throws Exception {
        OriginalityPosterActivity p = posters();
        p.findViewById(R.id.btnSearch).performClick();
        Activity search = next(p, SearchPosterActivity.class);
        EditText box = search.findViewById(R.id.etSearch);
        server.clear();
        // An empty box shows the toast and sends nothing; the log was cleared just before, so any
        // request would be counted.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests().size());
        box.setText("婚礼");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("婚礼", request("GET", "/v1/share/poster").fields.get("keyword"));
        RecyclerView results = search.findViewById(R.id.resultRecyclerView);
        // Three results and a visible result panel show the response was displayed.
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.llResult).getVisibility());
    }

    @Test
    public void aPosterGetsItsTitleAndQrCodeIsDrawnUploadedThenSavedAndShared() throws Exception {
        OriginalityPosterActivity p = posters();
        row(p, 1).performClick();
        PosterPreviewActivity preview = next(p, PosterPreviewActivity.class);
        // The holder at adapter position 1 is the poster being edited, and its title box and image
        // belong to that item.
        View poster = ((RecyclerView) preview.findViewById(R.id.blurRecyclerView)).findViewHolderForAdapterPosition(1).itemView;
        EditText title = poster.findViewById(R.id.editText);
        title.setText("王晓婷的七夕特惠");
        poster.findViewById(R.id.image).performClick();
        settle();
        GridView codes = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Item 1 of the grid dialog chooses the QR code drawn on the poster.
        codes.performItemClick(codes.getChildAt(1), 1, 1);
        settle();
        // The right title button starts the render and upload. The upload arrives as a POST to the
        // root path, and its first file value must be above zero.
        preview.rightTitleView.performClick();
        settle();
        settle();
        StubServer.Recorded upload = request("POST", "/");
        assertTrue(upload.files.values().iterator().next() > 0);
        // The share screen starts only after the upload answers, so settling repeats up to 20
        // times until a started activity is waiting.
        for (int i = 0; i < 20 && shadowOf(preview).peekNextStartedActivity() == null; i++) settle();
        SharePosterActivity share = next(preview, SharePosterActivity.class);
        share.findViewById(R.id.tvSavePhoto).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving must leave at least one file in the album directory.
        assertTrue(ImageSaver.albumDir().list().length > 0);
        share.findViewById(R.id.tvShareWeiChat).performClick();
        settle();
        // The last recorded share action must target WEIXIN_CIRCLE.
        List<ShareAction> shared = ShareAction.shared();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.get(shared.size() - 1).getPlatform());
    }

    @Test
    public void aSavedPosterIsDeletedAfterAskingAndTheBinRestoresAll() throws Exception {
        OriginalityPosterActivity p = posters();
        p.rightImageView.performClick();
        ManagerPosterActivity manage = next(p, ManagerPosterActivity.class);
        request("GET", "/v1/share/poster/manage");
        RecyclerView list = manage.findViewById(R.id.recyclerView);
        int before = list.getAdapter().getItemCount();
        // Row 1's manage button opens a menu dialog, whose delete item opens a confirm dialog.
        // Only its positive button sends the DELETE for poster mp2 and removes one row.
        row(manage, 1).findViewById(R.id.tvManager).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        request("DELETE", "/v1/share/poster/manage/edit/mp2");
        assertEquals(before - 1, list.getAdapter().getItemCount());
        manage.rightTitleView.performClick();
        Activity bin = next(manage, ManagerRecyclerActivity.class);
        request("GET", "/v1/poster/recycler/list");
        // Restore-all also asks first. Confirming sends one PUT with every id in the bin joined by
        // commas.
        bin.findViewById(R.id.tvOneReduction).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals("mp4,mp5,mp6", request("PUT", "/v1/poster/restore").fields.get("ids"));
        assertEquals("已还原", ShadowToast.getTextOfLatestToast());
    }
}
