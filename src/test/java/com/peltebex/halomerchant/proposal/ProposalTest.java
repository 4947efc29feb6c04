/*
 * Robolectric tests for making proposals. One path starts at the proposal tab and uses the v2
 * goods and proposal endpoints; the other starts at the home tab's proposal entry and uses the v1
 * ones. The tests cover template lists and search, the form with its hotel, hall and case
 * choosers, the DKP prompt, and the preview and sharing. The shared helpers come from
 * PersonalTest. home() logs in and clears recorded requests, and fragment() finds an attached
 * fragment of the home screen by type. pick() drives a chooser screen and hands its result back by
 * hand, because Robolectric does not deliver activity results on its own. fillCouple() and
 * assertCouple() pair the inputs typed into a form with the eight fields it must send.
 */
package com.peltebex.halomerchant.proposal;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.casereduction.SearchCaseActivity;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.homepage.fragment.HomePageFragment2;
import com.peltebex.halomerchant.homepage.fragment.HomeProposalFragment;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.peltebex.halomerchant.personal.PersonalTest.next;
import static com.peltebex.halomerchant.personal.PersonalTest.row;
import static com.peltebex.halomerchant.personal.PersonalTest.settle;
import static com.peltebex.halomerchant.personal.PersonalTest.tap;
import static com.peltebex.halomerchant.personal.PersonalTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProposalTest {
    private StubServer server;
    /**
     * Set by home() and read by fragment() and by next(home); home() must run before either.
     */
    private HomePageActivity home;

    private void home() throws Exception {
        server = StubServer.start();
        home = Robolectric.buildActivity(HomePageActivity.class, TestLogin.logIn("13800138000", "secret")).setup().get();
        AppLauncher.idle();
        server.clear();
    }

    private <T extends Fragment> T fragment(Class<T> cls) {
        // Returns the first attached fragment of the class, cast to it.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls);
    }

    private HomeProposalFragment proposalTab() throws Exception {
        home();
        // Child 1 of the tab strip is the second tab, which shows HomeProposalFragment.
        tap(((ViewGroup) ((ViewGroup) home.findViewById(R.id.commonTabLayout)).getChildAt(0)).getChildAt(1));
        return fragment(HomeProposalFragment.class);
    }

    private Map<String, String> last(String method, String path) {
        List<StubServer.Recorded> sent = server.requests();
        // Walks from the newest request backwards and returns the first match, so the latest call
        // to a path is the one checked.
        for (int i = sent.size() - 1; i >= 0; i--) if (sent.get(i).method.equals(method) && sent.get(i).path.equals(path)) return sent.get(i).fields;
        throw new AssertionError("no " + method + " " + path);
    }

    /**
     * setText runs the text watchers at once, but queued work does not run, so callers settle()
     * when the typed text should trigger a load.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens a chooser from {@code from}, taps its first row and hands its result back. */
    private void pick(Activity from, int opener, Class<? extends Activity> chooser, String search) throws Exception {
        tap(from.findViewById(opener));
        Activity picker = next(from, chooser);
        // With no search word, the chooser's first loaded row is taken as it stands.
        if (search != null) {
            type(picker, R.id.et_home_search, search);
            settle();
        }
        tap(row((RecyclerView) picker.findViewById(R.id.recyclerView), 0));
        // Passes the chooser's own starting intent, result code and result data to from's result
        // handling, as if the chooser had returned.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppLauncher.idle();
    }

    /** The couple, today as the wedding day, the first hotel found for 外滩 and its first hall. */
    private void fillCouple(Activity form) throws Exception {
        type(form, R.id.et_name_female, "李小姐");
        type(form, R.id.et_name_male, "王先生");
        // The hotel must be chosen before the hall, since choosing a hall first is refused.
        tap(form.findViewById(R.id.ll_choose_marry_time));
        // Submitting the date picker without turning it keeps its default, today, which
        // assertCouple expects.
        tap(form.findViewById(R.id.mPickTime).findViewById(R.id.btnSubmit));
        pick(form, R.id.ll_choose_hotel, SearchHotelActivity.class, "外滩");
        pick(form, R.id.ll_choose_hall, SearchHallActivity.class, null);
    }

    private static void assertCouple(Map<String, String> sent) {
        // Comparing one list of eight values shows every mismatched field side by side when the
        // check fails.
        assertEquals(Arrays.asList("李小姐", "王先生", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "外滩华尔道夫酒店", "71",
                "上海市黄浦区中山东一路2号", "金色大厅", "711"), Arrays.asList(sent.get("bride_name"), sent.get("groom_name"), sent.get("wedding_time"),
                sent.get("hotel_name"), sent.get("hotel_id"), sent.get("hotel_address"), sent.get("hall_name"), sent.get("hall_id")));
    }

    @Test
    public void theProposalTabListsTemplatesAndARowStartsAProposalForIt() throws Exception {
        proposalTab();
        RecyclerView rows = fragment(HomeProposalFragment.class).getView().findViewById(R.id.view_pager).findViewById(R.id.recyclerView);
        // The template list asks the v2 goods endpoint for proposal goods only.
        assertEquals("1", last("GET", "/v2/goods").get("is_proposal"));
        tap(row(rows, 1));
        // Row 1's template opens the form with goods id 502.
        MakeProposalActivityV2 make = next(home, MakeProposalActivityV2.class);
        assertEquals("502", make.getIntent().getStringExtra("goods_id"));
        assertTrue(texts(make).contains("复古宫廷主题婚礼"));
    }

    @Test
    public void theSearchAsksForTheWordAndAnEmptyWordIsRefused() throws Exception {
        tap(proposalTab().getView().findViewById(R.id.iv_search));
        SearchProposalActivity search = next(home, SearchProposalActivity.class);
        EditText word = search.findViewById(R.id.editText);
        // Searching with an empty box is refused with a toast.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        word.setText("草坪");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // settle() lets the search request and its results arrive before they are checked.
        settle();
        assertEquals("草坪", last("GET", "/v2/goods").get("name"));
        assertTrue(texts(search).containsAll(Arrays.asList("森系户外草坪婚礼", "复古宫廷主题婚礼")));
    }

    @Test
    public void theProposalSignMakesAProposalWithHotelHallCoupleCaseAndExpiryAfterTheDkpPrompt() throws Exception {
        home();
        // Row 12 of the home tab's item list opens the v1 proposal form.
        tap(row((RecyclerView) fragment(HomePageFragment2.class).getView().findViewById(R.id.recyclerItems), 12));
        MakeProposalActivity make = next(home, MakeProposalActivity.class);
        assertEquals("1", last("GET", "/v1/goods").get("is_proposal"));
        // With an empty form, the bride's name is the first thing checked.
        tap(make.findViewById(R.id.tv_preview));
        assertEquals("请输入新娘姓名", ShadowToast.getTextOfLatestToast());
        tap(make.findViewById(R.id.ll_choose_hall));
        assertEquals("请先选择酒店", ShadowToast.getTextOfLatestToast());
        fillCouple(make);
        type(make, R.id.et_theme_name, "浪漫星空");
        pick(make, R.id.ll_choose_case, SearchCaseActivity.class, null);
        tap(make.findViewById(R.id.ll_choose_link_time));
        // Opening the link-time choice shows a seven-day expiry; the choice dialog is then closed
        // without changing it.
        assertEquals("7天后失效", ((TextView) make.findViewById(R.id.tv_choose_link_time)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Clearing here lets the next check prove that the preview tap alone sends nothing before
        // the DKP prompt is confirmed.
        server.clear();
        tap(make.findViewById(R.id.tv_preview));
        assertTrue(server.requests().isEmpty());
        Dialog dkp = ShadowDialog.getLatestDialog();
        // Only confirming the DKP prompt posts the proposal.
        tap(dkp.findViewById(R.id.tv_pay_dkp_go));
        Map<String, String> sent = last("POST", "/v1/proposal");
        assertCouple(sent);
        // The chosen case gives goods_id "501", and the seven-day expiry is sent as failure_time
        // "7".
        assertEquals(Arrays.asList("浪漫星空", "501", "7"), Arrays.asList(sent.get("wedding_theme"), sent.get("goods_id"), sent.get("failure_time")));
        ProposalPreviewActivity preview = next(make, ProposalPreviewActivity.class);
        // Once the preview opens, the form finishes.
        assertTrue(make.isFinishing());
        assertTrue(((WebView) preview.findViewById(R.id.webview_tenxun)).getUrl().startsWith("http://h5.example/proposal/preview/9001"));
        tap(preview.findViewById(R.id.iv_share));
        // The share tap is read from the newest entry recorded by ShareAction.shared().
        ShareAction shared = ShareAction.shared().get(ShareAction.shared().size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("http://h5.example/proposal/preview/9001", shared.getUrl());
    }

    @Test
    public void aTemplateRowMakesAGoodsProposalAndMyProposalsEditOneAndPreviewAnother() throws Exception {
        proposalTab();
        tap(row((RecyclerView) fragment(HomeProposalFragment.class).getView().findViewById(R.id.view_pager).findViewById(R.id.recyclerView), 0));
        MakeProposalActivityV2 make = next(home, MakeProposalActivityV2.class);
        fillCouple(make);
        // On the v2 form the preview posts straight away, with no DKP prompt tapped.
        tap(make.findViewById(R.id.tv_preview));
        Map<String, String> sent = last("POST", "/v2/proposal");
        assertCouple(sent);
        assertEquals("501", sent.get("goods_id"));
        next(make, ProposalPreviewActivity.class);

        tap(fragment(HomeProposalFragment.class).getView().findViewById(R.id.iv_package));
        MyProposalActivityV2 mine = next(home, MyProposalActivityV2.class);
        // The first entry of my proposals shows the couple just posted, along with a second one.
        assertTrue(texts(mine).containsAll(Arrays.asList("王先生&李小姐", "酒店：外滩华尔道夫酒店", "婚期：2026-10-01", "浏览次数：10次", "赵先生&李小姐")));
        tap(row(mine.recyclerView, 0).findViewById(R.id.iv_edit));
        MakeProposalActivityV2 edit = next(mine, MakeProposalActivityV2.class);
        // Editing reopens the v2 form filled from the chosen proposal.
        assertEquals("王先生", ((EditText) edit.findViewById(R.id.et_name_male)).getText().toString());
        tap(edit.findViewById(R.id.tv_preview));
        // Saving an edit sends a PUT to that proposal's id, 9001, instead of a new POST.
        assertEquals("501", last("PUT", "/v2/proposal/9001").get("goods_id"));
        tap(row(mine.recyclerView, 1));
        // Tapping a row in my proposals opens its preview address under "web_site".
        assertEquals("http://h5.example/proposal/preview/9002", next(mine, ProposalPreviewActivity.class).getIntent().getStringExtra("web_site"));
    }

    @Test
    public void myProposalsFromTheFormOpenTheirPreview() throws Exception {
        home();
        tap(row((RecyclerView) fragment(HomePageFragment2.class).getView().findViewById(R.id.recyclerItems), 12));
        MakeProposalActivity make = next(home, MakeProposalActivity.class);
        tap(make.findViewById(R.id.tv_my_proposal));
        MyProposalActivity mine = next(make, MyProposalActivity.class);
        // My proposals from the v1 form load page "1" first.
        assertEquals("1", last("GET", "/v1/proposal/my").get("page"));
        tap(row(mine.recyclerView, 2));
        assertEquals("http://h5.example/proposal/preview/9003", next(mine, ProposalPreviewActivity.class).getIntent().getStringExtra("web_site"));
    }
}
