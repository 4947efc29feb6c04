/*
 * Covers the picture sharing screens: the category pages, a set's preview with copy and share, the
 * photo viewer, two search screens, and sharing when WeChat is installed. Helpers from
 * EntireRentTest launch screens from start requests and read the last matching recorded request.
 * rowShowing finds the list row that holds a given text. deviceWithWeChat prepares the device for
 * a share, and awaitDownloads runs the main looper while real time passes until the downloads are
 * done.
 */
package com.peltebex.halomerchant.sharepics;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.LegacyMediaStore;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.homepage.fragment.SettingFragmentV2Test;
import com.sch.share.WXShareMultiImageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static com.peltebex.halomerchant.entirerent.EntireRentTest.last;
import static com.peltebex.halomerchant.entirerent.EntireRentTest.launch;
import static com.peltebex.halomerchant.entirerent.EntireRentTest.next;
import static com.peltebex.halomerchant.entirerent.EntireRentTest.row;
import static com.peltebex.halomerchant.entirerent.EntireRentTest.tap;
import static com.peltebex.halomerchant.entirerent.EntireRentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharePicsTest {
    /** The list row (a direct child of a RecyclerView) showing the text. */
    static View rowShowing(View root, String text) {
        // Depth-first search; a TextView with exactly this text is climbed from until its parent
        // is a RecyclerView, so the text must sit inside a list row.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        // The loop runs only for ViewGroups, and the first match in child order is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = rowShowing(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void categoriesPageTheirPicturesAndASetIsPreviewedAndCopiedSharingNeedsWeChatAndAReplyWithoutCategoriesKeepsTheHeaderDraggable() throws Exception {
        HomePageActivity home = SettingFragmentV2Test.logInToHome();
        tap(row((RecyclerView) home.findViewById(R.id.recyclerItems), "分享图片"));
        // Cleared after login so the checks below see only the list screen's requests.
        StubServer.start().clear();
        SharePicsListActivity list = launch(next(home, SharePicsListActivity.class));
        last("GET", "/v1/share/cate");
        last("GET", "/v1/share/images");
        StringBuilder cates = new StringBuilder();
        // Joins the cate_id of every images request; sorting the characters makes the order
        // irrelevant, which works because each id here is one character.
        for (StubServer.Recorded r : StubServer.start().requests()) if (r.path.equals("/v1/share/images")) cates.append(r.fields.get("cate_id"));
        char[] each = cates.toString().toCharArray();
        java.util.Arrays.sort(each); // the three pages ask at once, in any order
        assertEquals("123", new String(each));
        tap(rowShowing(list.getWindow().getDecorView(), "森系草坪婚礼"));

        SharePicsPreviewActivity preview = launch(next(list, SharePicsPreviewActivity.class));
        assertEquals("森系草坪婚礼", text(preview, R.id.tv_title));
        tap(preview.findViewById(R.id.tv_copy));
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("草坪上的誓言，风里都是花香。", clip.getPrimaryClip().getItemAt(0).getText().toString());
        RecyclerView pictures = preview.findViewById(R.id.recyclerView);
        // The picture at adapter position 1 opens the viewer with image_position 1.
        tap(pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_main));
        assertEquals(1, next(preview, PhotoViewActivity.class).getIntExtra("image_position", -1));

        tap(preview.findViewById(R.id.ll_share));
        // No WeChat package is installed in this test, so sharing is refused with a toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // a reply with no categories leaves no page, and the scrolled header is still dragged back down
        list.onSuccess2("request_share_cate", 200, "", new com.google.gson.Gson().fromJson("{\"iRet\":\"1\",\"data\":{\"cate\":[]}}", com.peltebex.halomerchant.sharepics.bean.SharePicsCateBean.class));
        com.peltebex.halomerchant.personal.view.HeaderScrollView header = list.findViewById(R.id.header_scroll_view);
        header.scrollTo(0, 10);
        header.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // After a scroll of 10, a down at y 0 and then a move to y 200 must be intercepted by the
        // header.
        assertTrue(header.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 0, 200, 0)));
    }

    @Test
    public void searchNeedsWordsThenHotTagsAndTypedWordsFindPictureSets() throws Exception {
        SettingFragmentV2Test.logInToHome();
        StubServer.start().clear();
        SearchSharePicsActivity search = launch(SearchSharePicsActivity.class);
        // Opening the search screen asks for the hot keywords.
        last("GET", "/v1/share/images/keywords");
        EditText words = search.findViewById(R.id.etSearch);
        // Searching with an empty box is refused with a toast.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());

        ViewGroup tags = search.findViewById(R.id.ftl_hot);
        assertEquals(3, tags.getChildCount());
        // The tag at index 2 searches for 星空 and shows the history area.
        tap(tags.getChildAt(2));
        assertEquals("星空", last("GET", "/v1/share/images").fields.get("keyword"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.llSearPicHistory).getVisibility());
        RecyclerView found = search.findViewById(R.id.recyclerPicView);
        tap(row(found, "中式喜宴布置"));
        assertEquals("702", ((com.peltebex.halomerchant.sharepics.bean.SharePicsItem) next(search, SharePicsPreviewActivity.class)
                .getSerializableExtra("bean")).id);

        SharePicsSearchActivity other = launch(SharePicsSearchActivity.class);
        StubServer.start().clear();
        ((EditText) other.findViewById(R.id.et_search)).setText("中式");
        // This screen searches as its text changes, with no search action.
        assertEquals("中式", last("GET", "/v1/share/images").fields.get("keyword"));
        assertTrue(com.peltebex.halomerchant.entirerent.EntireRentTest.has(other.findViewById(R.id.recyclerview), "星空主题婚礼"));
    }

    /** A device with WeChat, a gallery and the download service, as the picture shares need. */
    public static void deviceWithWeChat() {
        LegacyMediaStore.install();
        AppLauncher.bindDownloadService();
        PackageInfo wechat = new PackageInfo();
        // The share checks for WeChat by this package name.
        wechat.packageName = "com.tencent.mm";
        wechat.versionName = "7.0.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Runs the main looper, its clock going on, until the condition holds (downloads in between). */
    public static void awaitDownloads(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 100 ms looper time plus 100 ms of real sleep, about 10 seconds in
        // all; it returns without failing if the condition never holds, so callers assert
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
    public void withWeChatTheSetIsDownloadedSavedToTheGalleryAndSharedToMoments() throws Exception {
        deviceWithWeChat();
        HomePageActivity home = SettingFragmentV2Test.logInToHome();
        tap(row((RecyclerView) home.findViewById(R.id.recyclerItems), "分享图片"));
        SharePicsListActivity list = launch(next(home, SharePicsListActivity.class));
        tap(rowShowing(list.getWindow().getDecorView(), "森系草坪婚礼"));
        SharePicsPreviewActivity preview = launch(next(list, SharePicsPreviewActivity.class));
        tap(preview.findViewById(R.id.ll_share));
        awaitDownloads(() -> !WXShareMultiImageHelper.getLastImages().isEmpty());
        // All three pictures of the set are handed to the share helper, with the preview's content
        // as the text.
        assertEquals(3, WXShareMultiImageHelper.getLastImages().size());
        assertTrue(WXShareMultiImageHelper.getLastImages().get(0) != null);
        assertEquals(text(preview, R.id.tv_content), WXShareMultiImageHelper.getLastOptions().getText());
        // The three downloaded pictures have also been saved to the gallery.
        try (Cursor gallery = preview.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(3, gallery.getCount());
        }
        // The share is then reported to the server with channel wx.
        assertEquals("wx", last("POST", "/v1/share/images/dkp").fields.get("channel"));
    }
}
