/*
 * Tests the lease-order screens against the stub server. openLeaseOrders logs in, taps the lease
 * entry on the mine tab, clears the request log and launches the order list, which must ask for
 * 999 orders per page. The first test walks a return: submitting with no tracking number is
 * refused, a courier is chosen from a search screen whose result is passed back by hand, and the
 * POST must carry order, courier and tracking number. The second opens two rows' details: one
 * shows goods and a logistics trail, the other shows a stock result in place of the steps.
 * Tapping, row lookup, dialog access and request lookup come from helpers in EntireRentTest.
 */
package com.peltebex.halomerchant.lease;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.homepage.fragment.SettingFragmentV2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.peltebex.halomerchant.entirerent.EntireRentTest.dialogView;
import static com.peltebex.halomerchant.entirerent.EntireRentTest.has;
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
public class LeaseTest {
    private LeaseActivity openLeaseOrders() throws Exception {
        HomePageActivity home = SettingFragmentV2Test.logInToHome();
        tap(SettingFragmentV2Test.openMineTab(home).findViewById(R.id.tv_lease));
        // The log is cleared between the tap and the launch, so the log-in and home requests are
        // gone and later last() lookups see only lease traffic.
        StubServer.start().clear();
        LeaseActivity lease = launch(next(home, LeaseActivity.class));
        assertEquals("999", last("GET", "/api/v1/order/lease").fields.get("per_page"));
        return lease;
    }

    @Test
    public void aReturnIsSentOnlyWithItsNumberAndTheCompanyPicked() throws Exception {
        LeaseActivity lease = openLeaseOrders();
        RecyclerView list = lease.findViewById(R.id.mXRecyclerView);
        // only an order not yet sent back (status "0") offers the return
        assertEquals(View.GONE, row(list, "LS20270412002").findViewById(R.id.llLeaseStatus).getVisibility());
        // This row is order 8101, as the order_id in the return POST below shows.
        tap(row(list, "LS20270501001").findViewById(R.id.tvLeaseBack));
        tap(dialogView().findViewById(R.id.tvSubmitTrack));
        // The first submit has no tracking number, so the dialog answers with a toast.
        assertEquals("单号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) dialogView().findViewById(R.id.etTrackEmo)).setText("SF1234567890");
        tap(dialogView().findViewById(R.id.llChooseTrack));
        Intent choose = next(lease, ChooseTrackCompanyActivity.class);
        ChooseTrackCompanyActivity companies = launch(choose);
        last("GET", "/api/v1/order/lease/express");
        ((EditText) companies.findViewById(R.id.etSearch)).setText("顺丰");
        ListView found = companies.findViewById(R.id.listViewSearchResult);
        assertEquals(1, found.getAdapter().getCount());
        // A null view is enough here because the click only needs the position of that one result.
        found.performItemClick(null, 0, 0);
        // Activities built separately do not deliver results to each other under Robolectric, so
        // the chooser's result code and intent are handed to the list by hand.
        shadowOf(lease).receiveResult(choose, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());

        assertEquals("顺丰速运", text(dialogView(), R.id.tvTrackCompany));
        // The typed number survives the round trip to the chooser, so the dialog still holds it.
        assertEquals("SF1234567890", text(dialogView(), R.id.etTrackEmo));
        tap(dialogView().findViewById(R.id.tvSubmitTrack));
        StubServer.Recorded back = last("POST", "/api/v1/order/lease/back");
        assertEquals("8101", back.fields.get("order_id"));
        // 12 is the id the chosen courier has in the stub server's courier list.
        assertEquals("12", back.fields.get("express_id"));
        assertEquals("SF1234567890", back.fields.get("express_number"));
        assertEquals("寄回信息已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowOpensItsDetailWithGoodsAndTheLogisticsTrailOrTheStockResult() throws Exception {
        LeaseActivity lease = openLeaseOrders();
        RecyclerView list = lease.findViewById(R.id.mXRecyclerView);
        tap(row(list, "LS20270501001"));
        LeaseOrderDetailActivity sent = launch(next(lease, LeaseOrderDetailActivity.class));
        last("GET", "/api/v1/order/lease/8101");
        View content = sent.getWindow().getDecorView();
        assertTrue(has(content, "藤编餐椅"));
        assertTrue(has(content, "快件已到达【上海浦东集散中心】"));
        // A sent order's detail keeps the stock-status block hidden; only the stocked order
        // further down uses the result view.
        assertEquals(View.GONE, sent.findViewById(R.id.llEntireStatus).getVisibility());

        // taken back in stock whole: the result replaces the steps; no trail yet says so
        tap(row(list, "LS20270320003"));
        LeaseOrderDetailActivity stocked = launch(next(lease, LeaseOrderDetailActivity.class));
        last("GET", "/api/v1/order/lease/8103");
        assertEquals("物品完好，已入库", text(stocked.getWindow().getDecorView(), R.id.tvDropStatusTip));
        assertEquals(View.GONE, stocked.findViewById(R.id.frameStep).getVisibility());
        assertEquals(View.VISIBLE, stocked.findViewById(R.id.llNoTrack).getVisibility());
    }
}
