/*
 * Drives the case-reduction screens end to end against StubServer after a real login: uploading a
 * case with a photo, browsing categories and their goods, the detail page's dkp questions before
 * saving or sharing, the review list, and a proposal's case search. Each test launches a screen
 * through its static starter from a plain host activity and builds the started intent with
 * Robolectric. It then reads views, toasts, dialogs and the requests StubServer recorded. Screens
 * are chained by taking the intent the previous screen started, so each click that starts a screen
 * must come before the next call that reads it.
 */
package com.peltebex.halomerchant.casereduction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.homepage.fragment.bean.CaseReductionStatus;
import com.peltebex.halomerchant.pickture.PhotoBrowseActivity;
import com.peltebex.halomerchant.sharepics.SharePicsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseReductionActivityTest {
    /**
     * The server of the current test, set by logIn; last searches the requests it recorded.
     */
    private StubServer server;
    private Activity host;

    /**
     * Moves the looper's clock on by a second so that work posted with a delay runs, then drains
     * the looper while HTTP answers come in.
     */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppLauncher.idle();
    }

    /** Logs in; the home screen's place that starts the case screens. */
    private Activity logIn() throws Exception {
        server = StubServer.start();
        // the system creates the manifest's providers (Picasso's) as the app starts
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The screen that follows login is not used. A bare Activity becomes the host that the
        // static starters launch from, and next later reads what it started.
        TestLogin.logIn("13800138000", "secret");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        return host;
    }

    /**
     * A status of four cases, one unchecked and one refused, with checked varying: the upload test
     * passes 0, and the category and review-list tests pass 8.
     */
    private static CaseReductionStatus status(int checked) {
        CaseReductionStatus status = new CaseReductionStatus();
        status.total = 4;
        status.uncheck = 1;
        status.refuse = 1;
        status.checked = checked;
        return status;
    }

    /**
     * Walks every recorded request and keeps overwriting the match, so it returns the latest
     * request to that exact path, or null if none was sent.
     */
    private StubServer.Recorded last(String path) {
        StubServer.Recorded found = null;
        for (StubServer.Recorded r : server.requests()) if (r.path.equals(path)) found = r;
        return found;
    }

    /**
     * Fails at once if the screen started last is not cls, then builds and settles it.
     * getNextStartedActivity removes the intent it returns, so a second call for the same start
     * finds nothing.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Counts through the adapter, so rows that are not laid out still count.
     */
    private static int count(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Only rows the RecyclerView has bound have a view holder; for a row it has not laid out this
     * call gets null and the tap throws.
     */
    private static void tap(Activity activity, int list, int row) {
        ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void aCaseAndItsPhotosAreSentForReviewTheRulesAreOneTapAway() throws Exception {
        // With status(0), the upload screen shows the total of 4 in tv_total.
        CaseReductionActivity.startWithStatus(logIn(), status(0));
        CaseReductionActivity upload = next(host, CaseReductionActivity.class);
        assertEquals("4", ((TextView) upload.findViewById(R.id.tv_total)).getText().toString());
        // Submitting before a case is chosen only shows a toast; no request reaches the upload
        // path.
        upload.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择案例", ShadowToast.getTextOfLatestToast());
        assertNull(last("/v1/case/recover/upload"));
        upload.findViewById(R.id.tvRule).performClick();
        assertEquals(3, count(next(upload, ReductionRoleActivity.class), R.id.recyclerView));
        settle();
        // 选择案例: the search answers the goods tapped
        upload.findViewById(R.id.tvChooseCase).performClick();
        // The search was started for a result, so the search's result code and intent are handed
        // back to the upload screen by hand, as the system would return them.
        ShadowActivity.IntentForResult toSearch = shadowOf(upload).getNextStartedActivityForResult();
        SearchCaseActivity search = Robolectric.buildActivity(SearchCaseActivity.class, toSearch.intent).setup().get();
        settle();
        tap(search, R.id.recyclerView, 0);
        shadowOf(upload).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("森系户外草坪婚礼", ((TextView) upload.findViewById(R.id.tvChooseCase)).getText().toString());
        // the add tile: the picker stand-in gets a photo from the system's pick
        settle();
        ((RecyclerView) upload.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_image).performClick();
        // The add tile in row 0 starts ImageGridActivity for a result. The grid in turn starts the
        // system's pick, which is answered with a 64 by 48 PNG written to a temp file. The grid's
        // own result is then passed back to the upload screen.
        ShadowActivity.IntentForResult toGrid = shadowOf(upload).getNextStartedActivityForResult();
        Activity grid = Robolectric.buildActivity(ImageGridActivity.class, toGrid.intent).setup().get();
        File photo = File.createTempFile("case", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(upload).receiveResult(toGrid.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // One chosen photo makes the list two rows long.
        assertEquals(2, count(upload, R.id.recyclerView));
        settle();
        upload.findViewById(R.id.tvSubmit).performClick();
        // Sending may take more than one settle, so up to five rounds are tried. If the request
        // never appears, sent is null and the next line fails.
        for (int i = 0; i < 5 && last("/v1/case/recover/upload") == null; i++) settle();
        StubServer.Recorded sent = last("/v1/case/recover/upload");
        // goods_id 501 is the goods that the search's first row returned. A non-empty images field
        // shows that the photo reached the request.
        assertEquals("501", sent.fields.get("goods_id"));
        assertTrue(sent.fields.get("images").length() > 0);
        settle();
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        // After the success toast the upload screen goes on to the review list.
        assertEquals(CaseReviewListActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesListTheirGoodsWhosePhotosOpenTheDetail() throws Exception {
        // status(8) opens the category screen. Its goods request carries cate_id 31, and it lists
        // two categories.
        CaseTypeActivity.start(logIn(), status(8));
        CaseTypeActivity types = next(host, CaseTypeActivity.class);
        assertEquals("31", last("/v1/case/recover/goods").fields.get("cate_id"));
        assertEquals(2, count(types, R.id.recyclerView));
        tap(types, R.id.recyclerView, 0);
        CaseTypeListActivity photos = next(types, CaseTypeListActivity.class);
        // Tapping the first category opens its photos. The request that loads them goes to the
        // save path with goods_id 701, and two photos are listed.
        assertEquals("701", last("/v1/case/recover/save").fields.get("goods_id"));
        assertEquals(2, count(photos, R.id.recyclerView));
        tap(photos, R.id.recyclerView, 0);
        CaseReductionDetailActivity detail = next(photos, CaseReductionDetailActivity.class);
        assertEquals("静安香格里拉 森系草坪婚礼", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void saveAndShareEachAskForTheirOwnDkpScore() throws Exception {
        CaseReductionDetailActivity.startDetail(logIn(), "901");
        CaseReductionDetailActivity detail = next(host, CaseReductionDetailActivity.class);
        // Dropping what login and loading recorded means last sees only what the clicks below
        // send.
        server.clear();
        // the case's save_score is 1 and share_score 2; 取消 closes the question and sends nothing
        detail.findViewById(R.id.llSave).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The question shows the cost as a negative number: a save score of 1 shows as -1, and a
        // share score of 2 as -2.
        assertEquals("-1", ((TextView) ask.findViewById(R.id.tv_pay_dkp_number)).getText().toString());
        // Closing the question through tv_continue must send no dkp request.
        ask.findViewById(R.id.tv_continue).performClick();
        assertNull(last("/v1/case/recover/detail/901/dkp"));
        detail.findViewById(R.id.llShare).performClick();
        ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("-2", ((TextView) ask.findViewById(R.id.tv_pay_dkp_number)).getText().toString());
    }

    @Test
    public void aCaseWithoutSubtitlesOpensAndItsChangeShowsNone() throws Exception {
        CaseReductionDetailActivity.startDetail(logIn(), "902");
        CaseReductionDetailActivity detail = next(host, CaseReductionDetailActivity.class);
        // Case 902 has no subtitles, so after tvChange and a settle tvContent is empty.
        detail.findViewById(R.id.tvChange).performClick();
        settle();
        assertEquals("", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void theDetailsPhotosAreBrowsedSavedAndSharedEachAfterItsDkpQuestion() throws Exception {
        // The share at the end expects an activity started in the package com.tencent.mm, so the
        // device is set up first through SharePicsTest.
        SharePicsTest.deviceWithWeChat();
        CaseReductionDetailActivity.startDetail(logIn(), "901");
        CaseReductionDetailActivity detail = next(host, CaseReductionDetailActivity.class);
        ViewGroup photos = detail.findViewById(R.id.photoPreviewContent);
        assertEquals(3, photos.getChildCount());
        // The third photo, index 2, opens PhotoBrowseActivity at position 2 together with the
        // whole list of the case's URLs.
        photos.getChildAt(2).performClick();
        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(2, browse.getIntExtra("image_position", -1));
        assertEquals("http://images.example/recover/901-3.png", browse.getStringArrayListExtra("image_urls").get(2));

        detail.findViewById(R.id.llSave).performClick();
        // tv_pay_dkp_go confirms the question, and the dkp request then goes out with type save.
        // Saving waits on the photo downloads, so the test polls until the success toast appears.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_dkp_go).performClick();
        settle();
        assertEquals("save", last("/v1/case/recover/detail/901/dkp").fields.get("type"));
        SharePicsTest.awaitDownloads(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Three rows in the media store's images table mean that each of the three photos was
        // saved.
        try (Cursor gallery = detail.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(3, gallery.getCount());
        }

        detail.findViewById(R.id.llShare).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_dkp_go).performClick();
        settle();
        assertEquals("share", last("/v1/case/recover/detail/901/dkp").fields.get("type"));
        Intent[] toWeChat = new Intent[1];
        // The share also waits for downloads. The one-element array lets the lambda keep the
        // intent it found, since it can only assign to an effectively final reference.
        SharePicsTest.awaitDownloads(() -> (toWeChat[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", toWeChat[0].getComponent().getPackageName());
        assertEquals(3, toWeChat[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The description handed to the share is the detail's content text, trimmed.
        assertEquals(((TextView) detail.findViewById(R.id.tvContent)).getText().toString().trim(), toWeChat[0].getStringExtra("Kdescription"));
    }

    @Test
    public void myUploadsShowTheirReviewARefusedOneIsUploadedAgain() throws Exception {
        CaseReviewListActivity.start(logIn(), status(8));
        CaseReviewListActivity list = next(host, CaseReviewListActivity.class);
        // status(8) opens the review list with three uploads; row 1 is the refused one.
        assertEquals(3, count(list, R.id.recyclerView));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TextView refused = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_review_status);
        assertEquals("已驳回", refused.getText().toString());
        // The row's menu dot opens a dialog whose upload button starts
        // CaseReTryUpReductionActivity for that case, and its extras carry the case's id 802.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_edit_dian).performClick();
        settle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_case_upload).performClick();
        CaseReTryUpReductionActivity again = next(list, CaseReTryUpReductionActivity.class);
        assertTrue(again.getIntent().getExtras().toString().contains("802"));
    }

    @Test
    public void aProposalsCaseIsSearchedAmongTheProposalGoods() throws Exception {
        // A proposal being created picks its case through the same SearchCaseActivity, but here
        // the search sends is_proposal 1 and lists four goods. Tapping row 2 returns goods 503 in
        // the result's goods extra.
        com.peltebex.halomerchant.proposal.MakeProposalActivity.startWithAction(logIn(), com.peltebex.halomerchant.proposal.MakeProposalActivity.ACTION_CREATE);
        Activity proposal = next(host, com.peltebex.halomerchant.proposal.MakeProposalActivity.class);
        proposal.findViewById(R.id.ll_choose_case).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(proposal).getNextStartedActivityForResult();
        SearchCaseActivity search = Robolectric.buildActivity(SearchCaseActivity.class, toSearch.intent).setup().get();
        settle();
        assertEquals("1", last("/v1/goods").fields.get("is_proposal"));
        assertEquals(4, count(search, R.id.recyclerView));
        tap(search, R.id.recyclerView, 2);
        assertEquals("503", ((com.peltebex.halomerchant.order.bean.CaseBeanDataList) shadowOf(search).getResultIntent().getSerializableExtra("goods")).id);
    }
}
