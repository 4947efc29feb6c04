/*
 * Walks the daily-sign screens from the home page. It checks the counts on the sign home, a wish
 * that is refused while empty and then posted, and the two wish lists, one of whose entries is
 * fulfilled by a PUT. Navigation, taps, text reads and request waits all come from
 * EntireRentTest's static helpers. Each test starts from openDailySign.
 */
package com.peltebex.halomerchant.dailysign;

import android.view.View;
import android.widget.EditText;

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
import static com.peltebex.halomerchant.entirerent.EntireRentTest.tap;
import static com.peltebex.halomerchant.entirerent.EntireRentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailySignTest {
    private DailySignHomeActivity openDailySign() throws Exception {
        HomePageActivity home = SettingFragmentV2Test.logInToHome();
        tap(home.findViewById(R.id.iv_dailysign));
        // Clearing after the tap and before the launch leaves the recorder holding only the
        // daily-sign screen's own requests.
        StubServer.start().clear();
        DailySignHomeActivity sign = launch(next(home, DailySignHomeActivity.class));
        // Waits for the statistics request and its handled reply, so the two counts checked below
        // are already filled.
        last("GET", "/v1/sign/statistics");
        assertEquals("今日许愿：6人", text(sign, R.id.tv_xuyuan));
        assertEquals("历史许愿：128人", text(sign, R.id.tv_huanyuan));
        return sign;
    }

    @Test
    public void aWishNeedsWordsThenIsSentAndItsDkpShown() throws Exception {
        DailySignHomeActivity sign = openDailySign();
        tap(sign.findViewById(R.id.iv_xuyuan));
        DailySignSubmitActivity wish = launch(next(sign, DailySignSubmitActivity.class));
        tap(wish.findViewById(R.id.tv_btn_submit));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) wish.findViewById(R.id.et_content)).setText("下个月签下五场婚礼");
        // The counter shows the typed length over 40; the wish has nine characters, so it reads
        // 9/40.
        assertEquals("9/40", text(wish, R.id.tv_centent_length));
        tap(wish.findViewById(R.id.tv_btn_submit));
        // The submit posts the typed text as content, and its reply opens a dialog showing the DKP
        // earned.
        assertEquals("下个月签下五场婚礼", last("POST", "/v1/sign/list").fields.get("content"));
        assertEquals("心愿已收下", text(dialogView(), R.id.tv_title));
        assertEquals(" +2 DKP", text(dialogView(), R.id.tv_score));
    }

    @Test
    public void unfulfilledAndFulfilledWishesListAndOneIsFulfilled() throws Exception {
        DailySignHomeActivity sign = openDailySign();
        tap(sign.findViewById(R.id.iv_huanyuan));
        DailySignPagerActivity pager = launch(next(sign, DailySignPagerActivity.class));
        last("GET", "/v1/sign");
        StringBuilder types = new StringBuilder();
        // The type field of every /v1/sign request is appended. With one request per page and
        // single-character types, sorting gives 01 whatever order they arrived in.
        for (StubServer.Recorded r : StubServer.start().requests()) if (r.path.equals("/v1/sign")) types.append(r.fields.get("type"));
        char[] each = types.toString().toCharArray();
        java.util.Arrays.sort(each); // the two pages ask at once, in any order
        assertEquals("01", new String(each));
        View content = pager.getWindow().getDecorView();
        assertTrue(has(content, "新客户周末来店里定方案"));
        assertTrue(has(content, "客户定了森系草坪"));

        View unsigned = content.findViewById(R.id.tv_title);
        // The first tv_title in the pager window belongs to a list row, and its grandparent is the
        // tappable row. That row's entry is the one the PUT below fulfils, as id 5101.
        tap((View) unsigned.getParent().getParent());
        DailySignSubmitActivity fulfil = launch(next(pager, DailySignSubmitActivity.class));
        ((EditText) fulfil.findViewById(R.id.et_content)).setText("谢谢");
        tap(fulfil.findViewById(R.id.tv_btn_submit));
        assertEquals("谢谢", last("PUT", "/v1/sign/save/5101").fields.get("content"));
        assertEquals(" +3 DKP", text(dialogView(), R.id.tv_score));
    }
}
