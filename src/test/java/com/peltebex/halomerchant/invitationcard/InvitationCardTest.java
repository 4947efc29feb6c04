/*
 * Exercises the invitation-card feature against the stub server, starting with the card list,
 * deletion, creating a card from a template, and previewing and sharing. It then covers what the
 * editor's page asks for: couple info, images, pages, sort order and music. Guest messages, help
 * and feedback come last. manage() logs in, opens the card list and sets the server field that
 * request() reads, so every test calls it directly or through editor(). Screens are chained with
 * next(), which starts the asked-for activity from the last started intent and settles the looper.
 * request() waits for a given request to reach the stub server before returning it.
 */
package com.peltebex.halomerchant.invitationcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.invitationcard.activity.EditWebViewCardActivity;
import com.peltebex.halomerchant.invitationcard.activity.InvitationCardManageActivity;
import com.peltebex.halomerchant.invitationcard.activity.WebViewCardActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvitationCardTest {
    /**
     * Set by manage(). request() and the request-count checks read it, so they throw
     * NullPointerException if manage() has not run.
     */
    private StubServer server;

    /** Logs in through the login screen, then opens 请柬管理 as the home menu's sign=invitation does. */
    private InvitationCardManageActivity manage() throws Exception {
        server = StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        // Clearing after login leaves only the requests this screen and later ones send, which the
        // exact counts below depend on.
        server.clear();
        InvitationCardManageActivity m = Robolectric.buildActivity(InvitationCardManageActivity.class).setup().get();
        settle();
        return m;
    }

    /** Runs the looper on, past the screens' short delays, until the answers are in. */
    public static void settle() throws Exception {
        AppLauncher.idle();
        // Advancing the main looper's clock by two seconds runs work posted with a delay. The idle
        // calls on each side run what was queued before it and what the delayed work posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppLauncher.idle();
    }

    /** Starts the screen the last tap asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // Consumes the next started intent and fails unless it targets the expected class, then
        // builds and sets up that class from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Nothing is scrolled first, so the position must already be laid out; otherwise
     * findViewHolderForAdapterPosition answers null.
     */
    public static View row(Activity a, int position) throws Exception {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the request has reached the server stand-in yet. */
    public static boolean sent(StubServer server, String method, String path) {
        for (StubServer.Recorded r : server.requests()) if (r.method.equals(method) && r.path.equals(path)) return true;
        return false;
    }

    /**
     * Settles up to 20 times until the request shows up, then answers the last matching record. If
     * none came, the error names the method, the path and how many requests were recorded.
     */
    private StubServer.Recorded request(String method, String path) throws Exception {
        StubServer.Recorded found = null;
        for (int i = 0; i < 20 && !sent(server, method, path); i++) settle();
        // Later matches overwrite earlier ones, so a repeated request yields its newest fields.
        for (StubServer.Recorded r : server.requests()) if (r.method.equals(method) && r.path.equals(path)) found = r;
        if (found == null) throw new AssertionError("no " + method + " " + path + " in " + server.requests().size());
        return found;
    }

    @Test
    public void myInvitationsAreListedAndOneIsDeletedOnlyAfterTheUserAgrees() throws Exception {
        InvitationCardManageActivity m = manage();
        // The list is requested 20 per page.
        assertEquals("20", request("GET", "/v1/invitation/card/list").fields.get("per_page"));
        RecyclerView list = m.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first delete is cancelled through the dialog's negative button; the second is
        // confirmed with its positive one.
        row(m, 0).findViewById(R.id.mImageDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        settle();
        row(m, 0).findViewById(R.id.mImageDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        request("DELETE", "/v1/invitation/card/delete/101");
        // Two requests in all, the list load and one DELETE: the cancelled attempt sent nothing
        // and no reload followed.
        assertEquals(1, server.requests().size() - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The row is dropped locally, 3 entries becoming 2.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aPickedTemplateIsPreviewedAndStartingCreatesTheInvitationAndOpensItsEditor() throws Exception {
        InvitationCardManageActivity m = manage();
        // The add button opens the template chooser, and its row 1 opens a preview of template 2.
        m.findViewById(R.id.iv_card_add).performClick();
        Activity choose = next(m, com.peltebex.halomerchant.invitationcard.activity.ChooseImageTypeActivity.class);
        row(choose, 1).findViewById(R.id.mCardView).performClick();
        WebViewCardActivity preview = next(choose, WebViewCardActivity.class);
        assertEquals("http://h5.example/invitation/tpl/2", preview.getIntent().getStringExtra("web_site"));
        // The preview's right title creates an invitation from template t2 by POST. The editor
        // then opens on the new id, 104, and fetches its saved data.
        preview.rightTitleView.performClick();
        settle();
        assertEquals("t2", request("POST", "/v1/invitation/update").fields.get("tpl_id"));
        EditWebViewCardActivity editor = next(preview, EditWebViewCardActivity.class);
        assertEquals("http://h5.example/invitation/edit/104", editor.getIntent().getStringExtra("web_site"));
        request("GET", "/v1/invitation/save/104");
    }

    @Test
    public void thePreviewSharesTheInvitationAndAMomentsShareAsksOnceForAComment() throws Exception {
        InvitationCardManageActivity m = manage();
        // Row 0 is invitation 101; its editor loads /v1/invitation/save/101 before the preview is
        // opened.
        row(m, 0).findViewById(R.id.mCardView).performClick();
        EditWebViewCardActivity editor = next(m, EditWebViewCardActivity.class);
        request("GET", "/v1/invitation/save/101");
        editor.findViewById(R.id.tvPreview).performClick();
        WebViewCardActivity preview = next(editor, WebViewCardActivity.class);
        assertEquals("发送", preview.rightTitleView.getText().toString());
        // Sending asks the server for share data for invitation 101, then shows the share dialog.
        preview.rightTitleView.performClick();
        settle();
        assertEquals("101", request("GET", "/v1/invitation/share").fields.get("invite_id"));
        Dialog share = ShadowDialog.getLatestDialog();
        // Sharing to WeChat Moments records a ShareAction for WEIXIN_CIRCLE. The last broadcast
        // sent goes to CheckCommentBroadcastReceiver with a result extra.
        share.findViewById(R.id.share_wei_friends).performClick();
        settle();
        List<ShareAction> shared = ShareAction.shared();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.get(shared.size() - 1).getPlatform());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent comment = sent.get(sent.size() - 1);
        assertEquals("com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver", comment.getComponent().getClassName());
        assertEquals("comment_halo_merchant_app", comment.getStringExtra("result"));
    }

    /** 请柬管理 → the first invitation → its H5 editor, with the invitation's details loaded. */
    private EditWebViewCardActivity editor() throws Exception {
        InvitationCardManageActivity m = manage();
        row(m, 0).findViewById(R.id.mCardView).performClick();
        return next(m, EditWebViewCardActivity.class);
    }

    /** The editor's page asks the app for an edit through its invitationEdit handler. */
    private static void pageAsks(EditWebViewCardActivity editor, String type) throws Exception {
        // data is itself a JSON string nested in the message. It names invitation 101, page p1 and
        // image im1, which later save requests echo.
        String data = "{\"type\":\"" + type + "\",\"invitationId\":\"101\",\"pageId\":\"p1\",\"imgIndex\":\"0\",\"id\":\"im1\"}";
        String message = new org.json.JSONObject().put("handlerName", "invitationEdit").put("data", data).toString();
        // Passing the URI-encoded message with the bridge scheme to shouldOverrideUrlLoading
        // delivers it to the app's invitationEdit handler, the way the page's own call arrives.
        new com.github.lzyzsd.jsbridge.BridgeWebViewClient(editor.webView)
                .shouldOverrideUrlLoading(editor.webView, com.github.lzyzsd.jsbridge.BridgeWebView.SCHEME + android.net.Uri.encode(message));
        settle();
    }

    /**
     * Joins the texts of visible TextViews depth first, each followed by '|', so an empty text
     * adds a lone '|'. Children of a hidden group are skipped.
     */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) all.append(((TextView) view).getText()).append('|');
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    @Test
    public void theEditorsPageOpensTheCouplesInfoWhichIsSavedChanged() throws Exception {
        EditWebViewCardActivity editor = editor();
        // The text type opens the couple info screen, which loads invitation 101's user data.
        pageAsks(editor, "text");
        Activity info = next(editor, com.peltebex.halomerchant.invitationcard.activity.CreateCardActivity.class);
        assertEquals("101", request("GET", "/v1/invitation/user").fields.get("invite_id"));
        android.widget.EditText groom = info.findViewById(R.id.mEtBoy);
        assertEquals("李明", groom.getText().toString());
        // 已标注 shows the loaded venue is already marked on the map.
        assertEquals("已标注", ((TextView) info.findViewById(R.id.mTvLocation)).getText().toString());
        groom.setText("李明明");
        // Saving PUTs the edited groom name together with the loaded poiid and wedding time, then
        // finishes the screen.
        info.findViewById(R.id.topBarRightTitle).performClick();
        settle();
        StubServer.Recorded save = request("PUT", "/v1/invitation/user/list");
        assertEquals("李明明", save.fields.get("groom_name"));
        assertEquals("B00190", save.fields.get("poiid"));
        assertEquals("2027-05-01 12:00", save.fields.get("wedding_time"));
        assertEquals(true, info.isFinishing());
    }

    @Test
    public void aVenueLeftUnmarkedOnTheMapIsRefusedOnSave() throws Exception {
        EditWebViewCardActivity editor = editor();
        pageAsks(editor, "text");
        Activity info = next(editor, com.peltebex.halomerchant.invitationcard.activity.CreateCardActivity.class);
        // The map opens with the loaded venue name in its search box.
        info.findViewById(R.id.llChooseAddress).performClick();
        Activity map = next(info, com.peltebex.halomerchant.invitationcard.activity.InvitationCardMapActivity.class);
        assertEquals("金陵饭店", ((TextView) map.findViewById(R.id.et_search)).getText().toString());
        // After tv_road is tapped, the map's result is handed back to the info screen by hand,
        // through the intent it was started with. The label then reads 在地图上标注 again.
        map.findViewById(R.id.tv_road).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("在地图上标注", ((TextView) info.findViewById(R.id.mTvLocation)).getText().toString());
        // Cleared so the zero count below shows the save sent nothing and was refused on the
        // device with a toast.
        server.clear();
        info.findViewById(R.id.topBarRightTitle).performClick();
        settle();
        assertEquals("您还没有选取酒店位置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests().size());
    }

    @Test
    public void aPageIsAddedFromTheGeneralTemplatesAndARefusedRefreshKeepsTheGrid() throws Exception {
        EditWebViewCardActivity editor = editor();
        editor.findViewById(R.id.tvAddPage).performClick();
        Activity add = next(editor, com.peltebex.halomerchant.invitationcard.activity.FreeAddNewPage2Activity.class);
        assertEquals("101", request("GET", "/v1/invitation/page/general").fields.get("invite_id"));
        // a refresh the server refuses keeps the grid's layout (the divider row, none invited before it, spans it)
        com.peltebex.halomerchant.invitationcard.bean.OtherBean refused = new com.peltebex.halomerchant.invitationcard.bean.OtherBean();
        // The answer carries iRet "0", and onSuccess2 is called directly with the request's tag.
        refused.iRet = "0";
        ((com.peltebex.halomerchant.invitationcard.activity.FreeAddNewPage2Activity) add).onSuccess2("request_wedding_card_puzzle_data", 200, "", refused);
        assertEquals(3, ((android.support.v7.widget.GridLayoutManager) ((RecyclerView) add.findViewById(R.id.recyclerView)).getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        // Position 2 is a template card; tapping it saves page template t12 into invitation 101.
        row(add, 2).findViewById(R.id.mCardView).performClick();
        settle();
        assertEquals("101", request("PUT", "/v1/invitation/page/save/t12").fields.get("invite_id"));
    }

    @Test
    public void theOlderAddPageScreenHidesItsEmptyViewWhenGeneralTemplatesCome() throws Exception {
        // manage() is called only for its login and server setup; the older screen is built
        // directly with invitation 101's id.
        manage();
        Activity add = Robolectric.buildActivity(com.peltebex.halomerchant.invitationcard.activity.FreeAddNewPageActivity.class,
                new Intent().putExtra("invitation_id", "101")).setup().get();
        settle();
        // Once the general templates arrive, the empty view is gone.
        assertEquals(View.GONE, add.findViewById(R.id.layout_empty_view).getVisibility());
    }

    @Test
    public void pagesAreDraggedToANewPlaceOrRemovedAndTheOrderSaved() throws Exception {
        EditWebViewCardActivity editor = editor();
        editor.findViewById(R.id.tvSort).performClick();
        Activity sort = next(editor, com.peltebex.halomerchant.invitationcard.activity.SortDragWeddingCardActivity.class);
        // The sort screen loads invitation 101's pages, three of them.
        request("GET", "/v1/invitation/card/data/101");
        android.widget.GridView grid = sort.findViewById(R.id.mDragView);
        assertEquals(3, grid.getAdapter().getCount());
        View to = grid.getChildAt(1);
        // A long press on child 2 starts the drag. The move and release land 5 px inside child 1,
        // so the third page takes second place and the saved order is [p1, p3, p2].
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
        grid.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
        grid.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
        // Saving PUTs the page ids as a list string, together with the invitation id.
        sort.findViewById(R.id.topBarRightTitle).performClick();
        settle();
        StubServer.Recorded save = request("PUT", "/v1/invitation/card/sort");
        assertEquals("[p1, p3, p2]", save.fields.get("page_ids"));
        assertEquals("101", save.fields.get("invite_id"));
    }

    @Test
    public void aPageIsRemovedFromACardWhoseDataHasNoSortIds() throws Exception {
        InvitationCardManageActivity m = manage();
        com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList card = new com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList();
        // Only the card's id, 109, is set; its other fields stay unset.
        card.id = "109";
        // launch starts the sort screen for that card from the list screen, and next() then builds
        // it.
        com.peltebex.halomerchant.invitationcard.activity.SortDragWeddingCardActivity.launch(m, card, 0);
        Activity sort = next(m, com.peltebex.halomerchant.invitationcard.activity.SortDragWeddingCardActivity.class);
        request("GET", "/v1/invitation/card/data/109");
        android.widget.GridView grid = sort.findViewById(R.id.mDragView);
        // Deleting child 2 asks first; after the positive button the grid holds 2 pages instead of
        // 3.
        grid.getChildAt(2).findViewById(R.id.mImageDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void aChosenTrackPlaysAndBecomesTheInvitationsMusic() throws Exception {
        EditWebViewCardActivity editor = editor();
        editor.findViewById(R.id.tvMusic).performClick();
        Activity music = next(editor, com.peltebex.halomerchant.invitationcard.activity.ChooseMusicListActivity.class);
        // The track list asks for 100 per page.
        assertEquals("100", request("GET", "/v1/invitation/music").fields.get("per_page"));
        RecyclerView list = music.findViewById(R.id.mRecyclerView);
        // Choosing row 1 selects track m2. The right title then saves it with a PUT and toasts
        // that the music changed.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llChooseMusic).performClick();
        settle();
        music.findViewById(R.id.topBarRightTitle).performClick();
        settle();
        StubServer.Recorded save = request("PUT", "/v1/invitation/music/update");
        assertEquals("m2", save.fields.get("music_id"));
        assertEquals("音乐已更换", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPhotoReplacesThePageImageUploadedThroughQiniu() throws Exception {
        EditWebViewCardActivity editor = editor();
        // Granted before the page's image request, which the test then expects to start an
        // activity for a result.
        AppLauncher.grantRequestedPermissions();
        pageAsks(editor, "image");
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // A real 60 by 80 PNG is written to a temp file, so the picked path points at a readable
        // image.
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
        item.path = photo.getPath();
        java.util.ArrayList<com.lzy.imagepicker.bean.ImageItem> picked = new java.util.ArrayList<>(java.util.Collections.singletonList(item));
        // Result code 1004 with the picked items is delivered to the editor as the picker's
        // answer.
        shadowOf(editor).receiveResult(pick.intent, 1004, new Intent().putExtra(com.lzy.imagepicker.ImagePicker.EXTRA_RESULT_ITEMS, picked));
        Activity image = next(editor, com.peltebex.halomerchant.invitationcard.activity.EditSingleImageActivity.class);
        // Finishing on the single-image screen ends in a PUT of page p1's image. It carries a
        // non-empty path and the invitation and image ids sent by pageAsks.
        image.findViewById(R.id.tvFinish).performClick();
        settle();
        // Two settles give the finish step's chained work time to run before request() begins
        // waiting.
        settle();
        StubServer.Recorded save = request("PUT", "/v1/invitation/page/current/p1");
        assertEquals("101", save.fields.get("invite_id"));
        assertEquals("im1", save.fields.get("image_id"));
        assertEquals(true, save.fields.get("image_path").length() > 0);
    }

    @Test
    public void guestMessagesAreShown() throws Exception {
        InvitationCardManageActivity m = manage();
        m.findViewById(R.id.tv_guest_recover).performClick();
        Activity guests = next(m, com.peltebex.halomerchant.invitationcard.activity.GuestRecoverActivity.class);
        // The guest screen requests both the user's invitations and the messages of invitation
        // 101.
        request("GET", "/v1/invitation/my");
        request("GET", "/v1/invitation/guest/messages/101");
        String shown = texts(guests.getWindow().getDecorView());
        // The joined text is the failure message, so a miss shows everything that was on screen.
        assertEquals(shown, true, shown.contains("新婚快乐，百年好合！") && shown.contains("一定准时到场"));
    }

    @Test
    public void helpIsListedAndFeedbackIsSentButAnEmptyOneIsRefused() throws Exception {
        InvitationCardManageActivity m = manage();
        m.findViewById(R.id.tv_help_feedback).performClick();
        Activity help = next(m, com.peltebex.halomerchant.invitationcard.activity.HelpFeedbackActivity.class);
        assertEquals("the first load asks for the first page", "1", request("GET", "/v1/invitation/help").fields.get("page"));
        assertEquals(true, texts(help.getWindow().getDecorView()).contains("如何更换背景音乐？"));
        android.support.v4.view.ViewPager pager = help.findViewById(R.id.mViewPager);
        // Page 1 of the pager holds the feedback form.
        pager.setCurrentItem(1, false);
        settle();
        View submit = help.findViewById(R.id.topBarRightTitle);
        // Submitting with an empty remark is refused with a toast.
        submit.performClick();
        settle();
        assertEquals("尚未填写反馈意见", ShadowToast.getTextOfLatestToast());
        ((TextView) help.findViewById(R.id.edittext_remark)).setText("希望多些中式模板");
        ((TextView) help.findViewById(R.id.edittext_contact)).setText("13912345678");
        // With a remark and contact filled in, the POST carries them as remark and phone.
        submit.performClick();
        settle();
        StubServer.Recorded sent = request("POST", "/v1/invitation/feedback");
        assertEquals("希望多些中式模板", sent.fields.get("remark"));
        assertEquals("13912345678", sent.fields.get("phone"));
    }
}
