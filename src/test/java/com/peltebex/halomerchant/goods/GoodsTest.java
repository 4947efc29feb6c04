/*
 * Covers the goods screens: the cloud-warehouse and purchase-platform lists, goods detail with its
 * spec sheet, the cart, and the service order form. Each screen is opened directly with open after
 * the @Before log-in. Taps are plain performClick calls, with later() put in where the app's
 * double-tap guard would block the next tap. This file's last reads the recorded requests once,
 * without waiting. Rows are reached by adapter position, and the next started activity is compared
 * by its short class name.
 */
package com.peltebex.halomerchant.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.haloservice.WriteServiceOrderInfoActivity;
import com.peltebex.halomerchant.purchaseplatform.PurchasePlatformHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import library.view.flowtag.FlowTagLayout;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private StubServer server;

    @Before
    public void logIn() throws Exception {
        server = StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        // Clearing after log-in drops its requests; later() then puts a second between log-in's
        // taps and the test's first tap.
        server.clear();
        later();
    }

    /** A second passes on the app's clock (its double-tap guards let the next tap through). */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        // setClass points the intent at cls, so a bare new Intent(), or one carrying only extras,
        // can be launched; the idle lets the screen's first replies be handled.
        T activity = Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
        AppLauncher.idle();
        return activity;
    }

    public static StubServer.Recorded last(StubServer server, String method, String path) {
        StubServer.Recorded found = null;
        // Keeps the latest match. Unlike EntireRentTest.last it neither idles nor retries, so
        // callers idle first when a tap has just sent the request.
        for (StubServer.Recorded r : server.requests()) if (r.method.equals(method) && r.path.equals(path)) found = r;
        if (found == null) throw new AssertionError("no " + method + " " + path);
        return found;
    }

    static View row(Activity activity, int position) throws Exception {
        return row(activity, R.id.recyclerView, position);
    }

    /** The row at an adapter position (an XRecyclerView's refresh header counts as the first). */
    static View row(Activity activity, int id, int position) throws Exception {
        RecyclerView list = activity.findViewById(id);
        // Scrolls and idles so the holder exists; a position that still has no holder throws
        // NullPointerException on itemView.
        list.scrollToPosition(position);
        AppLauncher.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String next(Activity activity) {
        // The short name is relative to the app package, so callers compare it against names such
        // as .goods.GoodsCarActivity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Chooses the spec value at index in the open spec sheet and taps its submit button. */
    private static void chooseSpecAndSubmit(int index) throws Exception {
        // Idles so the sheet opened by the caller's tap is showing before its views are read.
        AppLauncher.idle();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose);
        // A negative index skips choosing and only submits, which the spec check refuses with a
        // toast.
        if (index >= 0) {
            // The first child of lv_choose holds a tag layout, and index counts the tags within
            // it.
            FlowTagLayout tags = ((ViewGroup) sheet).getChildAt(0).findViewById(R.id.ngv_choose);
            tags.getChildAt(index).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit2).performClick();
        AppLauncher.idle();
    }

    @Test
    public void cloudWarehouseListsGoodsItsLinkBannerOpensTheWebPageAGoodsOpensItsDetail() throws Exception {
        GoodsHomeActivity home = open(GoodsHomeActivity.class, new Intent());
        assertEquals("2", last(server, "GET", "/api/v1/services").fields.get("service_type"));
        // The banner sits in adapter row 0. The first child of its mBanner is the ViewPager, whose
        // first page is clicked and opens the web view with the banner's link.
        ViewPager pager = (ViewPager) ((ViewGroup) row(home, 0).findViewById(R.id.mBanner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(".baserooter.webview.TenCentWebViewActivity", web.getComponent().getShortClassName());
        assertEquals("http://h5.example/wareroom/spring", web.getStringExtra("web_site"));
        // Row 2 shows the goods 香槟玫瑰花束, whose tap passes id 102 to goods detail.
        View goods = row(home, 2);
        assertEquals("香槟玫瑰花束", ((TextView) goods.findViewById(R.id.tv_name)).getText().toString());
        goods.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("102", detail.getStringExtra("id"));
        assertEquals(".goods.GoodsDetailActivity", detail.getComponent().getShortClassName());
        // The top-bar right image opens the order list.
        home.findViewById(R.id.topBarRightImage).performClick();
        assertEquals(".goodsorder.MyOrderActivity", next(home));
    }

    @Test
    public void purchasePlatformAddsTheChosenSkuToTheCartAndRefusesWithoutASpec() throws Exception {
        PurchasePlatformHomeActivity platform = open(PurchasePlatformHomeActivity.class, new Intent());
        // The purchase platform asks for service_type 3, where the warehouse above asked for 2.
        assertEquals("3", last(server, "GET", "/api/v1/services").fields.get("service_type"));
        row(platform, 0).findViewById(R.id.iv_add_car).performClick();
        AppLauncher.idle();
        // The add-car icon on row 0 first fetches the specs of goods 101, which fill the sheet.
        last(server, "GET", "/api/v1/services/list/101");
        chooseSpecAndSubmit(-1);
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        // The same sheet is used again, this time picking the first spec before submitting.
        chooseSpecAndSubmit(0);
        StubServer.Recorded add = last(server, "POST", "/api/v1/cart");
        assertEquals("101", add.fields.get("goods_id"));
        // The chosen spec gives sku 101#7, and one piece is added.
        assertEquals("101#7", add.fields.get("sku"));
        assertEquals("1", add.fields.get("num"));
        assertEquals("已加入采购清单", ShadowToast.getTextOfLatestToast());
        platform.findViewById(R.id.iv_shopping_car).performClick();
        assertEquals(".goods.GoodsCarActivity", next(platform));
    }

    @Test
    public void goodsDetailZoomsItsPicturesAndBuyingAddsToTheCartThenOpensIt() throws Exception {
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("id", "101").putExtra("name", "抱枕"));
        // Row 1 of the detail list carries the price 118.00元/个; row 0 is the picture banner.
        assertEquals("118.00元/个", ((TextView) row(detail, 1).findViewById(R.id.tv_price)).getText().toString());
        ViewPager pager = (ViewPager) ((ViewGroup) row(detail, 0).findViewById(R.id.mBanner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(".sharepics.PhotoViewActivity", photos.getComponent().getShortClassName());
        // The photo viewer gets every picture URL; index 1 is the second picture, 101-2.png.
        assertEquals("http://images.example/goods/101-2.png", photos.getStringArrayListExtra("image_urls").get(1));
        // Buy goes through the same spec sheet, posts to the cart, and then opens the cart screen.
        detail.findViewById(R.id.tv_buy).performClick();
        chooseSpecAndSubmit(0);
        assertEquals("101#7", last(server, "POST", "/api/v1/cart").fields.get("sku"));
        assertEquals(".goods.GoodsCarActivity", next(detail));
    }

    @Test
    public void aSoldOutGoodsHoldsTheQuantityEditorAtZeroAndIsRefused() throws Exception {
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("id", "103").putExtra("name", "签到台"));
        detail.findViewById(R.id.tv_buy).performClick();
        AppLauncher.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The quantity field opens a second dialog, the number editor; the sheet is kept so that
        // its submit can be tapped afterwards.
        sheet.findViewById(R.id.tv_selector_num).performClick();
        AppLauncher.idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.tv_num_add).performClick();
        // Goods 103 is sold out, so add leaves the editor at 0, and submitting the sheet with that
        // count is refused.
        assertEquals("0", ((TextView) editor.findViewById(R.id.et_main)).getText().toString());
        editor.findViewById(R.id.tv_btn_sure).performClick();
        sheet.findViewById(R.id.btn_submit2).performClick();
        assertEquals("已售罄", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartTotalsTheSelectedGoodsChangesAQuantityChecksOutTheSelectionAndDeletesIt() throws Exception {
        GoodsCarActivity cart = open(GoodsCarActivity.class, new Intent());
        // The price and submit views are found through the select-all label's parent, the bottom
        // bar.
        View bar = (View) cart.findViewById(R.id.tv_select_all).getParent();
        TextView price = bar.findViewById(R.id.tv_price), submit = bar.findViewById(R.id.tv_submit);
        submit.performClick();
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
        // The bar's box selects every item: the total reads 381.20 and the submit text reads 3.
        bar.findViewById(R.id.iv_check).performClick();
        assertEquals("381.20", price.getText().toString());
        assertEquals("3", submit.getText().toString());
        // Add on row 1, item 501, sends a PATCH with num 3. Once answered, the total rises by one
        // unit: 381.20 + 118.00 = 499.20.
        row(cart, 1).findViewById(R.id.tv_selector_add).performClick();
        AppLauncher.idle();
        StubServer.Recorded change = last(server, "PATCH", "/api/v4/cart/num");
        assertEquals("501", change.fields.get("item_id"));
        assertEquals("3", change.fields.get("num"));
        assertEquals("499.20", price.getText().toString());
        assertFalse("the count's waiting dialog closes", ShadowDialog.getLatestDialog().isShowing());
        // Unchecking row 4 drops its item from the total, 499.20 − 119.70 = 379.50. Checkout then
        // carries only [501,502], so row 4 is item 503.
        row(cart, 4).findViewById(R.id.iv_check).performClick();
        assertEquals("379.50", price.getText().toString());
        submit.performClick();
        Intent order = shadowOf(cart).getNextStartedActivity();
        // Checkout passes the chosen ids as a JSON array, together with the cart's list id 55, to
        // the next screen.
        assertEquals("[501,502]", order.getStringExtra("item_id"));
        assertEquals("55", order.getStringExtra("list_id"));

        // The top-bar right title turns submit into a delete that is confirmed by a dialog.
        cart.findViewById(R.id.topBarRightTitle).performClick();
        // Tapping rows 1 and 4 deletes [501,503]. Had the checkout choice of 501 and 502 carried
        // over, the same taps would have given [502,503], so this mode starts with nothing
        // checked.
        row(cart, 1).findViewById(R.id.iv_check).performClick();
        row(cart, 4).findViewById(R.id.iv_check).performClick();
        submit.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppLauncher.idle();
        assertEquals("[501,503]", last(server, "DELETE", "/api/v1/cart/item").fields.get("item_id"));
    }

    @Test
    public void serviceOrderNeedsTheRequiredRemarkAndADateThenSubmitsAndOpensPay() throws Exception {
        WriteServiceOrderInfoActivity form = open(WriteServiceOrderInfoActivity.class,
                new Intent().putExtra("item_id", "[501,502,503]").putExtra("list_id", "55"));
        // The form previews the item ids it was given, in the same array form the cart's checkout
        // passes.
        assertEquals("[501,502,503]", last(server, "POST", "/api/v3/order/preview").fields.get("item_id"));
        assertEquals("¥365.70", ((TextView) form.findViewById(R.id.tvTotalPrice)).getText().toString());
        form.findViewById(R.id.tvGoToPay).performClick();
        // Pay is refused first for the missing required remark and then, once the remark is typed,
        // for the missing date.
        assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
        ((TextView) row(form, R.id.mXRecyclerView, 4).findViewById(R.id.etContent)).setText("两米宽窗户");
        later();
        form.findViewById(R.id.tvGoToPay).performClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        // Tapping row 7 and then the form's btnSubmit picks a date, and later() lets the next pay
        // tap past the guard.
        row(form, R.id.mXRecyclerView, 7).performClick();
        form.findViewById(R.id.btnSubmit).performClick();
        later();
        form.findViewById(R.id.tvGoToPay).performClick();
        AppLauncher.idle();
        StubServer.Recorded order = last(server, "POST", "/api/v3/order");
        assertEquals("31", order.fields.get("address_id"));
        assertEquals("55", order.fields.get("list_id"));
        // The order carries address 31, the list id and each goods entry, including 502 with its
        // remark.
        assertTrue(order.fields.get("goods").contains("{\"item_id\":\"502\",\"remark\":\"两米宽窗户\"}"));
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(".goodsorder.PayCenterActivity", pay.getComponent().getShortClassName());
        // After starting the pay center, the form finishes.
        assertTrue(form.isFinishing());
    }
}
