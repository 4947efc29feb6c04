/*
 * Drives the goods-order screens under Robolectric against a stub server: the order list by
 * status, order detail, the pay center, the service order form's address row, and address
 * management and creation. Each test opens a screen with an intent and taps views. It then checks
 * the recorded request through last(...), along with the toasts, dialogs or started activities
 * that follow. logIn runs before each test, so every test starts logged in with the server's
 * request record emptied. List items are always read through row, because it scrolls the item into
 * view before reading it.
 */
package com.peltebex.halomerchant.goodsorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.haloservice.WriteServiceOrderInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.peltebex.halomerchant.goods.GoodsTest.last;
import static com.peltebex.halomerchant.goods.GoodsTest.later;
import static com.peltebex.halomerchant.goods.GoodsTest.next;
import static com.peltebex.halomerchant.goods.GoodsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsOrderTest {
    /**
     * Set in logIn before each test; the tests clear it and read its recorded requests.
     */
    private StubServer server;

    /**
     * The record is cleared after logging in, so the login's own requests are not among those the
     * tests inspect.
     */
    @Before
    public void logIn() throws Exception {
        server = StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        server.clear();
        later();
    }

    /**
     * Scrolling first makes the list lay out and bind the holder at that position.
     * findViewHolderForAdapterPosition finds only laid-out holders and answers null otherwise,
     * which would make itemView throw.
     */
    private static View row(View root, int id, int position) throws Exception {
        RecyclerView list = root.findViewById(id);
        list.scrollToPosition(position);
        AppLauncher.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Assumes the view with that id is a TextView: another view type throws ClassCastException and
     * a missing id a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the positive button of the newest dialog, so a MaterialDialog must already be
     * showing. The looper is then idled so the action taken on confirming has run before the
     * caller checks it.
     */
    private static void confirm() throws Exception {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        later();
        AppLauncher.idle();
    }

    @Test
    public void myOrdersListByStatusCancelAsksFirstAndRowsOpenPayAndDetail() throws Exception {
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent().putExtra("page_index", 0));
        View tab = orders.getSupportFragmentManager().getFragments().get(0).getView();
        // Position 1 is the pending-payment order with id 9001; its first button cancels and its
        // second pays.
        View pending = row(tab, R.id.mXRecyclerView, 1);
        assertEquals("待付款", text(pending, R.id.tv_status));
        assertEquals("确认收货", text(row(tab, R.id.mXRecyclerView, 2), R.id.tv_btn_2));
        pending.findViewById(R.id.tv_btn_1).performClick();
        // Cancelling asks first: a dialog is showing, and confirm() is what presses its positive
        // button.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Clearing here means the PATCH found next comes from confirming, not from loading the
        // list.
        server.clear();
        confirm();
        last(server, "PATCH", "/api/v1/order/detail/9001/cancel");
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // The row is looked up again rather than reusing the old view, since the list can rebind
        // its holders after the cancel.
        pending = row(tab, R.id.mXRecyclerView, 1);
        pending.findViewById(R.id.tv_btn_2).performClick();
        assertEquals(".goodsorder.PayCenterActivity", next(orders));
        // Tapping the row body, not a button, opens the order detail with the order id as a string
        // extra.
        pending.performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals("9001", detail.getStringExtra("order_id"));
        assertEquals(".goodsorder.OrderDetailActivity", detail.getComponent().getShortClassName());
    }

    @Test
    public void orderDetailShowsTheOrderAndGoesToPay() throws Exception {
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("order_id", "9001"));
        // Loading the detail fetches the order through the v3 list path, with the id taken from
        // the order_id extra.
        last(server, "GET", "/api/v3/order/list/9001");
        View root = detail.getWindow().getDecorView();
        assertEquals("待付款", text(root, R.id.tvOrderStatus));
        // The address shows province, city and district joined by spaces, then a tab before the
        // street.
        assertEquals("浙江省 杭州市 西湖区\t文三路90号", text(root, R.id.tvReceiveAddress));
        // The see-order button passes the same order id on to the next screen.
        detail.findViewById(R.id.tvSeeOrder).performClick();
        assertEquals("9001", shadowOf(detail).getNextStartedActivity().getStringExtra("order_id"));
    }

    @Test
    public void payCenterAsksToContinueThenPaysWithBalanceAndShowsTheUnpaidAnswer() throws Exception {
        PayCenterActivity pay = open(PayCenterActivity.class, new Intent().putExtra("order_id", "9001"));
        // The amount due is shown on the confirm button, with a tab before the yuan amount.
        assertEquals("确认支付 \t¥365.70元", text(pay.getWindow().getDecorView(), R.id.tvConfirmPay));
        // The first back press only asks whether to leave: the dialog shows and the screen stays
        // open.
        pay.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        // Position 4 of the pay methods list is the balance row, showing 50.00 available.
        View methods = row(pay.getWindow().getDecorView(), R.id.mXRecyclerView, 4);
        assertEquals("(可用余额¥50.00)", text(methods, R.id.tvAccount));
        // Choosing the balance makes the pay request carry is_balance=1 beside the alipay type.
        methods.findViewById(R.id.tvChooseAccount).performClick();
        later();
        pay.findViewById(R.id.tvConfirmPay).performClick();
        AppLauncher.idle();
        StubServer.Recorded request = last(server, "POST", "/api/v1/order/9001/pay");
        assertEquals("alipay", request.fields.get("type"));
        assertEquals("1", request.fields.get("is_balance"));
        // The stub answers that the order is unpaid, so the failure panel shows and the success
        // panel stays gone.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.llPayFailed).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.llPaySuccess).getVisibility());
        // After a pay attempt, back closes the screen at once instead of asking.
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theServiceOrdersAddressRowChoosesAnotherAddress() throws Exception {
        // item_id is passed as a bracketed string, "[501]", not as a plain id.
        WriteServiceOrderInfoActivity form = open(WriteServiceOrderInfoActivity.class,
                new Intent().putExtra("item_id", "[501]").putExtra("list_id", "55"));
        View root = form.getWindow().getDecorView();
        row(root, R.id.mXRecyclerView, 1).findViewById(R.id.llOrderAddress).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        // The chooser is started from the intent the form sent, as the system would.
        ChooseOderAddressActivity choose = open(ChooseOderAddressActivity.class, intent);
        assertTrue(text(row(choose.getWindow().getDecorView(), R.id.mRecyclerView, 1), R.id.tvRecipients).contains("李明"));
        later();
        // Picking row 1 finishes the chooser. The form's address row then shows the chosen name
        // and phone separated by three tabs.
        row(choose.getWindow().getDecorView(), R.id.mRecyclerView, 1).performClick();
        AppLauncher.idle();
        assertTrue(choose.isFinishing());
        assertEquals("李明\t\t\t13912345678", text(row(root, R.id.mXRecyclerView, 1), R.id.tvRecipients));
    }

    @Test
    public void managingAddressesSetsTheDefaultAndDeletesAfterConfirming() throws Exception {
        ManagerOderAddressActivity manage = open(ManagerOderAddressActivity.class, new Intent());
        View root = manage.getWindow().getDecorView();
        // Setting a default sends a PUT to the address's own path with is_default=1 and the rest
        // of the address, street included.
        row(root, R.id.mRecyclerView, 1).findViewById(R.id.tvSetDefault).performClick();
        AppLauncher.idle();
        StubServer.Recorded put = last(server, "PUT", "/api/v1/address/32");
        assertEquals("1", put.fields.get("is_default"));
        assertEquals("中山路1号", put.fields.get("address"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        later();
        // Deleting asks first; confirm() accepts, and the DELETE goes to the default path with the
        // address id 33.
        row(root, R.id.mRecyclerView, 2).findViewById(R.id.tvDelete).performClick();
        confirm();
        last(server, "DELETE", "/api/v1/address/default/33");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewAddressNeedsANameThenSavesTheDistrictPicked() throws Exception {
        AddNewAddressActivity add = open(AddNewAddressActivity.class, new Intent());
        // Saving with no name entered is refused with a toast.
        add.findViewById(R.id.tvSave).performClick();
        assertEquals("收件人姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.etName)).setText("赵雪");
        ((TextView) add.findViewById(R.id.etPhone)).setText("13600002222");
        ((TextView) add.findViewById(R.id.etAddress)).setText("东四十条8号");
        add.findViewById(R.id.llChooseAddress).performClick();
        AppLauncher.idle();
        // Submitting the picker unchanged fills tvAddress with 东城区 of Beijing. Whitespace is
        // collapsed before comparing, so the separators may be any spacing.
        add.findViewById(R.id.districtPickerView).findViewById(R.id.btnSubmit).performClick();
        assertEquals("北京 市辖区 东城区", text(add.getWindow().getDecorView(), R.id.tvAddress).replaceAll("\\s+", " "));
        add.findViewById(R.id.tvSave).performClick();
        AppLauncher.idle();
        StubServer.Recorded post = last(server, "POST", "/api/v1/address/list");
        // The request sends the picked areas as codes, 110000 for the province and 110101 for the
        // district, beside the typed name.
        assertEquals("110000", post.fields.get("province"));
        assertEquals("110101", post.fields.get("district"));
        assertEquals("赵雪", post.fields.get("name"));
        assertTrue(add.isFinishing());
    }
}
