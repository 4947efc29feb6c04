/*
 * Tests the whole-rent screens and holds the static helpers that DailySignTest reuses. The screens
 * covered are the package list, the package detail with its pricing and order, the order list and
 * detail, and phone certification. A test launches an activity with launch, drives it with tap,
 * and follows started intents with next. It reads the stub server's requests with last, which also
 * idles until the reply is handled. Views are found by id or, through has and row, by their exact
 * displayed text.
 */
package com.peltebex.halomerchant.entirerent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.goods.GoodsDetailActivity;
import com.peltebex.halomerchant.goodsorder.PayCenterActivity;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.homepage.fragment.SettingFragmentV2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntireRentTest {
    /**
     * Loads the activity class from the intent's component name, so an intent returned by next can
     * be launched without naming its class. Setup takes the activity through create to resume, and
     * the idle lets its first requests be answered.
     */
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppLauncher.idle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> cls, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as key, value pairs, so i steps by two; an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return launch(intent);
    }

    public static Intent next(Activity from, Class<?> expected) {
        // Takes the next started intent off the shadow's queue, so a second call sees the one
        // after it. When nothing was started, the null intent throws NullPointerException instead
        // of failing the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The last such request, waited for, its answer handled. */
    public static StubServer.Recorded last(String method, String path) throws Exception {
        // Each of up to 30 rounds rescans all recorded requests, keeping the latest match, and
        // then idles. The idle runs before the return even on a hit, so the reply to that request
        // is handled by the time the caller checks the screen.
        for (int i = 0; i < 30; i++) {
            StubServer.Recorded found = null;
            for (StubServer.Recorded r : StubServer.start().requests()) if (r.method.equals(method) && r.path.equals(path)) found = r;
            AppLauncher.idle();
            if (found != null) return found;
        }
        throw new AssertionError(method + " " + path + " not requested");
    }

    public static String text(View v, int id) {
        // Casts to TextView, so an id on another kind of view throws ClassCastException, and an id
        // missing from v throws NullPointerException.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static boolean has(View view, String text) {
        // Depth-first over the view tree, matching only a TextView whose whole text equals text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (has(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The list row showing the text, scrolled into view. */
    public static View row(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to in turn, with an idle so its holder is laid out and
            // bound. A position still without a holder is skipped, and the first matching row
            // wins.
            list.scrollToPosition(i);
            AppLauncher.idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && has(holder.itemView, text)) return holder.itemView;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A tap a second after the last, past the app's double-tap guards, then the answers it brings. */
    public static void tap(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        view.performClick();
        AppLauncher.idle();
        // The second idle lets any step the click posted with a delay run, and its requests be
        // answered, before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        AppLauncher.idle();
    }

    public static View dialogView() {
        // The latest dialog shown in this test; when none has been shown, the null throws
        // NullPointerException.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void packagesListUnderTheBannerAndARowOpensGoodsDetail() throws Exception {
        // Clearing first ties the banner and services requests below to this screen alone.
        StubServer.start().clear();
        EntireHomeActivity home = launch(EntireHomeActivity.class);
        assertEquals("3", last("GET", "/api/v1/banner").fields.get("location"));
        assertEquals("1", last("GET", "/api/v3/services").fields.get("service_type"));
        RecyclerView list = home.findViewById(R.id.mXRecyclerView);
        // Called for its check only: row throws when no row shows the package.
        row(list, "森系草坪婚礼整租");
        tap(row(list, "中式喜宴整租"));
        // The tapped package's id, 302, reaches goods detail as a string extra.
        assertEquals("302", next(home, GoodsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void chosenContentsArePricedAndTheOrderIsPlacedThenPaid() throws Exception {
        StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        StubServer.start().clear();
        EntireDetailActivity detail = launch(EntireDetailActivity.class, "id", "301");
        // get(0) is the first request since the clear, so the detail's first call must be the
        // lease list of package 301.
        assertEquals("/api/v1/group/lease/list/301", StubServer.start().requests().get(0).path);
        // the set's goods count at their number (800 + 2 x 150); the optional ones only once chosen
        assertEquals("¥1100", text((View) detail.findViewById(R.id.tv_submit).getParent(), R.id.tv_price));
        View bar = (View) detail.findViewById(R.id.tv_submit).getParent();
        tap(bar.findViewById(R.id.iv_check));
        // Checking the bar's box adds the optional goods: 1100 rises to 2240, so they add 1140.
        assertEquals("¥2240", text(bar, R.id.tv_price));
        tap(detail.findViewById(R.id.tv_submit));
        Intent form = next(detail, WriteEntireOrderInfoActivity.class);
        // list_id is a JSON array of first, second and third triples, one per counted goods; the
        // same string must come back unchanged in the order POST below.
        assertEquals("[{\"first\":\"2\",\"second\":\"3\",\"third\":\"4101\"},{\"first\":\"2\",\"second\":\"10\",\"third\":\"4102\"},"
                + "{\"first\":\"3\",\"second\":\"4\",\"third\":\"4201\"}]", form.getStringExtra("list_id"));

        WriteEntireOrderInfoActivity write = launch(form);
        // Opening the form posts the package id. The form then shows the address after a tab, and
        // a deposit equal to the ¥1100 shown before the optional goods were checked.
        assertEquals("301", last("POST", "/api/v3/order/group").fields.get("goods_id"));
        assertEquals("文三路90号", text(write, R.id.tvReceiveAddress).split("\t")[1]);
        assertEquals("¥1100.00", text(write, R.id.tvDeposit));
        tap(write.findViewById(R.id.tvGoToPay));
        // The pay tap sends address 31 together with the list_id received from the detail, and its
        // reply's order id 9001 goes to the pay center.
        StubServer.Recorded order = last("POST", "/api/v3/order");
        assertEquals("31", order.fields.get("address_id"));
        assertEquals(form.getStringExtra("list_id"), order.fields.get("list_id"));
        assertEquals("9001", next(write, PayCenterActivity.class).getStringExtra("order_id"));
    }

    @Test
    public void ordersFromTheMineRowOpenTheirDetailWithStepsReturnFormAndPreview() throws Exception {
        // Log-in and the mine tab come from SettingFragmentV2Test; the clear after the tap leaves
        // only the order list's requests.
        HomePageActivity home = SettingFragmentV2Test.logInToHome();
        tap(SettingFragmentV2Test.openMineTab(home).findViewById(R.id.tv_entire_order));
        StubServer.start().clear();
        EntireOrderActivity orders = launch(next(home, EntireOrderActivity.class));
        assertEquals("/api/v3/order/group", StubServer.start().requests().get(0).path);
        RecyclerView list = orders.findViewById(R.id.mXRecyclerView);
        View unpaid = row(list, "待付款");
        assertEquals("取消订单", text(unpaid, R.id.tvBtnOne));
        // The unpaid order's first button, confirmed in its dialog, sends a PATCH cancelling order
        // 9301.
        tap(unpaid.findViewById(R.id.tvBtnOne));
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertEquals("PATCH", last("PATCH", "/mapi/licheng/v1/order/9301/cancel").method);
        // On the 待签收 row the second button, once confirmed, sends a PATCH confirming order 9302.
        tap(row(list, "待签收").findViewById(R.id.tvBtnSecond));
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertEquals("PATCH", last("PATCH", "/mapi/licheng/v1/order/9302/confirm").method);

        // The 待寄回 row opens the detail of order 9303, whose cancel button reads 寄回道具 and opens a
        // dialog with the track submit field.
        tap(row(list, "待寄回"));
        EntireOrderDetailActivity detail = launch(next(orders, EntireOrderDetailActivity.class));
        assertEquals("NO20269303", text(detail, R.id.tvOrderEmo));
        assertEquals("寄回道具", text(detail, R.id.tvCancel));
        tap(detail.findViewById(R.id.tvCancel));
        assertEquals(View.VISIBLE, dialogView().findViewById(R.id.tvSubmitTrack).getVisibility());
        tap(detail.findViewById(R.id.llEntire));
        EntireOrderDetailPreviewActivity preview = launch(next(detail, EntireOrderDetailPreviewActivity.class));
        // The preview asks for the lease list of 9303; row then fails unless some row shows
        // 白色花艺拱门.
        assertEquals("/api/v1/group/lease/list/9303", last("GET", "/api/v1/group/lease/list/9303").path);
        row((RecyclerView) preview.findViewById(R.id.mXRecyclerView), "白色花艺拱门");
    }

    @Test
    public void certificationAsksForThePhoneThenChecksTheCodeAndTheFeeStaysUnpaid() throws Exception {
        StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        StubServer.start().clear();
        EntireAuthenticationActivity auth = launch(EntireAuthenticationActivity.class);
        tap(auth.findViewById(R.id.tvEntire));
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        // With the phone field empty the tap only shows a toast, and nothing has been requested
        // since the clear.
        assertEquals(0, StubServer.start().requests().size());

        ((EditText) auth.findViewById(R.id.etPartnerPhone)).setText("13800138000");
        tap(auth.findViewById(R.id.tvGetCode));
        assertEquals("13800138000", last("GET", "/v1/phone/cert").fields.get("phone"));
        ((EditText) auth.findViewById(R.id.etCode)).setText("6688");
        tap(auth.findViewById(R.id.tvEntire));
        assertEquals("6688", last("POST", "/api/v1/certification/phone").fields.get("code"));
        // Sending the code moves the form on to its second step.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.llStepSecond).getVisibility());

        tap(auth.findViewById(R.id.tvPayEntire));
        // Choosing Alipay in the fee dialog posts type alipay. After that request the failed panel
        // shows and the success panel stays gone.
        tap(dialogView().findViewById(R.id.tv_ali_pay));
        assertEquals("alipay", last("POST", "/api/v1/certification/pay").fields.get("type"));
        assertEquals(View.VISIBLE, auth.findViewById(R.id.llEntireFailed).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.llEntireSuccess).getVisibility());
    }
}


