/*
 * Drives the order-management screens end to end under Robolectric against the recording stub
 * server. The tests cover a month's order list, an order's detail and payment steps, editing
 * banquet info and plan items, requesting a payment and polling its QR code, and creating an order
 * from a case, a contact and a shop. orders() is the common entry, and follow() turns the last
 * intent an activity started into a built activity; every test moves between screens this way.
 * Helpers lay out list rows, collect visible texts and find the last matching recorded request. A
 * content provider registered under the contacts authority supplies the phone book for the create
 * test.
 */
package com.peltebex.halomerchant.order;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.order.bean.OrderGoodsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {
    private StubServer server;

    /** Logs in, taps 待收款 on the home tab and answers the order list. */
    private Activity orders() throws Exception {
        server = StubServer.start();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, TestLogin.logIn("13800138000", "secret")).setup().get();
        AppLauncher.idle();
        // The log is cleared after the click but before follow(), so the order list request made
        // while building the next screen is the first one recorded.
        home.findViewById(R.id.ll_btn_collection).performClick();
        server.clear();
        return follow(home);
    }

    /** Starts the screen the activity last started, as the system does. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so each call moves on to the following
        // started screen. If nothing was started the intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded by name from the intent's component and built through setup() with
        // the same intent, so its extras reach the new screen.
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        AppLauncher.idle();
        return a;
    }

    /**
     * The activity must extend HaloBaseRecyclerActivity. Laying the list out in a 480 by 2000 area
     * makes its rows exist as children, and i is a child index among laid-out rows, not an adapter
     * position.
     */
    private static View row(Activity a, int i) {
        RecyclerView list = ((com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity) a).recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(i);
    }

    public static List<String> texts(View view, List<String> into) {
        // A view that is not VISIBLE is skipped with all its children, so hidden or gone sections
        // never add text.
        if (view.getVisibility() != View.VISIBLE) return into;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        // Children are walked depth-first in order, so texts appear in layout-tree order. The same
        // list is passed down and returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    private static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView(), new ArrayList<String>());
    }

    /**
     * Keeps the last match, so a repeated request returns the newest one. It returns null when
     * nothing matched, which the tests use to assert that nothing was sent.
     */
    private StubServer.Recorded sent(String method, String path) {
        StubServer.Recorded found = null;
        for (StubServer.Recorded r : server.requests()) if (r.method.equals(method) && r.path.equals(path)) found = r;
        return found;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap a second after the last one (ClickListener drops quicker ones). */
    private static void tap(Activity a, int id) throws Exception {
        // Advances the main looper clock by one second before clicking so the click passes the
        // throttle, then runs whatever the click queued.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.findViewById(id).performClick();
        AppLauncher.idle();
    }

    @Test
    public void theMonthsOrdersAreListedWithTheirCountAndSales() throws Exception {
        Activity list = orders();
        // Calling row() first lays the list out, so the texts() walk below sees its rows.
        View completed = row(list, 2);
        List<String> shown = texts(list);
        assertTrue(shown.containsAll(java.util.Arrays.asList("本月", "3", "49400", "李明", "宴会时间: 2026-12-28", "宴会地点: 金陵饭店", "王芳", "赵强")));
        StubServer.Recorded asked = sent("GET", "/v1/order");
        // The list's first request asks for the current month, formatted with the app's
        // monthFormat.
        assertEquals(library.ui.util.TimeUtils.formatDate(new java.util.Date(), library.ui.util.TimeUtils.monthFormat), asked.fields.get("month"));
        assertEquals("a completed order has no 收款 button", View.GONE, completed.findViewById(R.id.llGetPay).getVisibility());
        tap(list, R.id.rlOrderTime);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        java.util.Calendar next = java.util.Calendar.getInstance();
        // Month index 2 is March because Calendar months count from 0, which is why the expected
        // month ends in -03.
        next.set(next.get(java.util.Calendar.YEAR) + 1, 2, 1);
        ((com.bigkoo.pickerview.timechoose.view.TimePickerView) picker.findViewById(R.id.tv_time_picker)).setTime(next.getTime());
        picker.findViewById(R.id.tv_ok).performClick();
        // After the picker confirms, the same one-second advance and idle let the new list request
        // be made before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppLauncher.idle();
        assertEquals((next.get(java.util.Calendar.YEAR)) + "-03", sent("GET", "/v1/order").fields.get("month"));
    }

    @Test
    public void anOrderShowsItsInfoPlanAndPaymentSteps() throws Exception {
        Activity list = orders();
        row(list, 0).performClick();
        Activity detail = follow(list);
        List<String> info = texts(detail);
        // Totals, discount and addition lines are matched exactly as displayed, including currency
        // signs and spacing.
        assertTrue(info.containsAll(java.util.Arrays.asList("¥ 12960", "¥ 10960", "森系户外草坪婚礼", "- ¥640", "+ ¥800", "李明", "金陵饭店", "HX20261205001")));
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppLauncher.idle();
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("已支付", "+¥\t2000", "未支付", "+¥\t5000")));
        // The receipt list request carries order id 101, the first row's order.
        assertEquals("101", sent("GET", "/v1/order/receipt").fields.get("order_id"));
    }

    @Test
    public void banquetInfoIsEditedAndSentAndAnEmptyNameIsRefused() throws Exception {
        Activity list = orders();
        row(list, 0).performClick();
        Activity detail = follow(list);
        tap(detail, R.id.tvEditBanquetInfo);
        Activity banquet = follow(detail);
        // A single space counts as an empty name: the toast appears and no PUT is recorded.
        type(banquet, R.id.etName, " ");
        tap(banquet, R.id.tvBanquetSubmit);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(sent("PUT", "/v1/order/list/101"));
        type(banquet, R.id.etName, "李明明");
        type(banquet, R.id.etChooseBanquetAddress, "香格里拉");
        tap(banquet, R.id.tvBanquetSubmit);
        StubServer.Recorded put = sent("PUT", "/v1/order/list/101");
        assertEquals("李明明", put.fields.get("name"));
        assertEquals("香格里拉", put.fields.get("place"));
        // shop_id and marry_date are not typed here, so they come from the order being edited.
        assertEquals("11", put.fields.get("shop_id"));
        assertEquals("2026-12-28", put.fields.get("marry_date"));
    }

    @Test
    public void planItemsAreDeletedAndADiscountAddedOnceItsTypeIsChosen() throws Exception {
        Activity list = orders();
        row(list, 0).performClick();
        Activity detail = follow(list);
        tap(detail, R.id.tvEditPlan);
        Activity plan = follow(detail);
        // Row 1 of the plan is the discount item. Its delete-start icon reveals the delete action,
        // which is then found among the row's touchable views by its 删除 label.
        View discount = row(plan, 1);
        discount.findViewById(R.id.ivDeleteStart).performClick();
        for (View v : touchables(discount)) if (v instanceof TextView && "删除".contentEquals(((TextView) v).getText())) v.performClick();
        AppLauncher.idle();
        // Deleting sends DELETE to the record path of item 202 with the order id as a field.
        assertEquals("101", sent("DELETE", "/v1/order/record/202").fields.get("order_id"));

        tap(plan, R.id.tvAddition);
        Activity add = follow(plan);
        type(add, R.id.etTitle, "满月礼");
        type(add, R.id.etPrice, "300");
        tap(add, R.id.tvSubmit);
        // A submit with no type chosen shows this toast and must leave no dialog still showing.
        assertEquals("请先选择类型", ShadowToast.getTextOfLatestToast());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertTrue("a refused submit leaves no waiting dialog", !d.isShowing());
        tap(add, R.id.tvType);
        // The discount option sets the type label, and the later POST sends type discount.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discount).performClick();
        assertEquals("优惠", ((TextView) add.findViewById(R.id.tvType)).getText().toString());
        tap(add, R.id.tvSubmit);
        StubServer.Recorded post = sent("POST", "/v1/order/record");
        assertEquals("discount", post.fields.get("type"));
        assertEquals("满月礼", post.fields.get("title"));
        assertEquals("300", post.fields.get("price"));
        assertTrue(add.isFinishing());
    }

    private static List<View> touchables(View v) {
        return v.getTouchables();
    }

    @Test
    public void aPaymentIsRequestedThenItsQrCodeShownAndPolledWhileUnpaid() throws Exception {
        Activity list = orders();
        // The row's own pay button opens the collect screen directly, skipping the detail screen.
        row(list, 0).findViewById(R.id.tv_pay).performClick();
        Activity collect = follow(list);
        tap(collect, R.id.tv_launch_collect);
        // Submitting an empty amount is refused before any POST.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertNull(sent("POST", "/v1/order/receipt"));
        type(collect, R.id.et_collect_money_number, "5000");
        type(collect, R.id.et_collect_money_remark, "中期款");
        tap(collect, R.id.tv_launch_collect);
        StubServer.Recorded post = sent("POST", "/v1/order/receipt");
        assertEquals("101", post.fields.get("order_id"));
        assertEquals("5000", post.fields.get("amount"));
        assertEquals("中期款", post.fields.get("remark"));
        // After a successful POST the collect screen finishes and starts the QR screen, which
        // follow() then builds.
        assertTrue(collect.isFinishing());
        Activity qr = follow(collect);
        assertTrue(texts(qr).contains("¥ 5000"));
        // Opening the QR screen posts to the order's pay path with a zhb field.
        assertEquals("zhb", sent("POST", "/v1/order/list/101/pay").fields.get("zhb"));
        // Three seconds of looper time give the status poll a chance to run. Because the payment
        // stays unpaid, no further screen may be started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        AppLauncher.idle();
        assertTrue(sent("GET", "/v1/order/list/101/receipt/status") != null);
        assertNull("unpaid: no success screen", shadowOf(qr).getNextStartedActivity());
    }

    /**
     * The phone book as the contacts provider gives it: a name row and a mobile row each; the second
     * has a home number after its mobile.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Every query gets the same fixed rows whatever the uri, projection, selection or sort;
         * insert, update and delete change nothing.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The columns are contact id, mimetype, data1 (the name or number) and data2 (the
            // phone type). The create test expects these five rows to become two list items, one
            // per contact.
            MatrixCursor c = new MatrixCursor(new String[]{"raw_contact_id", "mimetype", "data1", "data2"});
            c.addRow(new Object[]{1, "vnd.android.cursor.item/name", "陈静", null});
            c.addRow(new Object[]{1, "vnd.android.cursor.item/phone_v2", "13612345678", 2});
            c.addRow(new Object[]{2, "vnd.android.cursor.item/name", "周雨", null});
            c.addRow(new Object[]{2, "vnd.android.cursor.item/phone_v2", "13512345678", 2});
            c.addRow(new Object[]{2, "vnd.android.cursor.item/phone_v2", "02584561234", 1});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void anOrderIsCreatedFromACaseAContactAndAShop() throws Exception {
        // The provider is registered and permissions granted before any screen that reads contacts
        // is built.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        AppLauncher.grantRequestedPermissions();
        Activity list = orders();
        tap(list, R.id.tvCreateOrder);
        Activity create = follow(list);
        tap(create, R.id.tvChooseCase);
        // The request intent is only peeked, so follow() can still start the case screen. It is
        // later paired with that screen's result and delivered back, as the system would do.
        Intent caseRequest = shadowOf(create).peekNextStartedActivityForResult().intent;
        Activity cases = follow(create);
        // Row 1 of the case list is the case whose title is checked and whose goods_id 502 is
        // later sent.
        row(cases, 1).performClick();
        shadowOf(create).receiveResult(caseRequest, shadowOf(cases).getResultCode(), shadowOf(cases).getResultIntent());
        assertEquals("复古宫廷主题婚礼", ((TextView) create.findViewById(R.id.tvChooseCase)).getText().toString());

        tap(create, R.id.ivPhoneUsers);
        Intent phoneRequest = shadowOf(create).peekNextStartedActivityForResult().intent;
        Activity phones = follow(create);
        RecyclerView users = phones.findViewById(R.id.recycleView);
        users.measure(0, 0);
        users.layout(0, 0, 480, 2000);
        assertEquals(2, users.getAdapter().getItemCount());
        // Choosing the second contact and confirming from the top bar must send its mobile number,
        // not the home number listed after it.
        users.getChildAt(1).performClick();
        phones.findViewById(R.id.topBarRightTitle).performClick();
        shadowOf(create).receiveResult(phoneRequest, shadowOf(phones).getResultCode(), shadowOf(phones).getResultIntent());

        tap(create, R.id.tvSubmit);
        // Submitting without a banquet time is refused. The time is then written straight into the
        // label instead of going through a picker.
        assertEquals("宴会时间不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.tvChooseBanquetTime)).setText("2027-05-01");
        tap(create, R.id.tvChooseBanquetShop);
        android.widget.ListView shops = ShadowDialog.getLatestDialog().findViewById(R.id.nl);
        // Position 1 in the shop dialog is the shop sent as shop_id 12.
        shops.performItemClick(null, 1, 1);
        assertEquals("幻熊新街口店", ((TextView) create.findViewById(R.id.tvChooseBanquetShop)).getText().toString());
        type(create, R.id.etChooseBanquetAddress, "金陵饭店");
        tap(create, R.id.tvSubmit);
        StubServer.Recorded post = sent("POST", "/v1/order/list");
        assertEquals("502", post.fields.get("goods_id"));
        assertEquals("13512345678", post.fields.get("phone"));
        assertEquals("2027-05-01", post.fields.get("marry_date"));
        assertEquals("12", post.fields.get("shop_id"));
        assertTrue(create.isFinishing());
    }

    @Test
    public void theTestPlanScreenStartedByTheHostSplitsPackagesFromExtrasAndClearsThemForAnEmptiedPlan() throws Exception {
        // The test plan screen is built directly with an order_id extra rather than from the order
        // list, but login still runs first.
        StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        Activity plan = Robolectric.buildActivity(EditPlanDetailTest2Activity.class,
                new Intent().putExtra("order_id", "101")).setup().get();
        AppLauncher.idle();
        android.widget.ListView goods = plan.findViewById(R.id.goodListView);
        android.widget.ListView extras = plan.findViewById(R.id.additionLisView);
        // Order 101's plan holds one package in the goods list and two extras in the additions
        // list, in this order.
        assertEquals(1, goods.getAdapter().getCount());
        assertEquals("老客户优惠", ((OrderGoodsBean) extras.getAdapter().getItem(0)).title);
        assertEquals("婚车加一辆", ((OrderGoodsBean) extras.getAdapter().getItem(1)).title);

        // The stand-in answers one document per order, so the refresh is pointed at order 109,
        // whose plan has no items left.
        java.lang.reflect.Field id = EditPlanDetailTest2Activity.class.getDeclaredField("orderId");
        // orderId is private, so reflection sets it before the refresh broadcast.
        id.setAccessible(true);
        id.set(plan, "109");
        // The refresh broadcast makes the screen reload its plan. Both adapters must then be empty
        // rather than keep the old rows.
        BroadcastManager.getInstance().sendBroadcast(plan, "halo_houseneed_refresh_order_plan_detail");
        AppLauncher.idle();
        assertEquals(0, goods.getAdapter().getCount());
        assertEquals(0, extras.getAdapter().getCount());
    }
}
