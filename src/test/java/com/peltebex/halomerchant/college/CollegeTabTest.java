/*
 * Tests the college tab on the home page and the article search, and holds helpers used across the
 * college tests. texts collects the visible text of a view tree, and sent and last read one field
 * from each request the stub server recorded for a path. The tab test logs in, clicks the third
 * tab, finds the visible HomeCollegeFragment, then checks its text, the category ids it fetched
 * and the web intent a row starts. The search tests cover a typed keyword, a stored history row
 * that searches again, and the refusal of an empty search.
 */
package com.peltebex.halomerchant.college;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.greendao.entity.ArticleRecord;
import com.peltebex.halomerchant.greendao.manager.ArticleRecordManager;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.homepage.fragment.HomeCollegeFragment;
import com.peltebex.halomerchant.homepage.fragment.SettingFragmentV2Test;
import com.peltebex.halomerchant.homepage.fragment.fragment.CollegeWebViewActivity;
import com.peltebex.halomerchant.study.activity.SearchArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollegeTabTest {
    /**
     * Depth-first in child order: a view that is not VISIBLE drops its whole subtree, and empty
     * TextViews are skipped. For example, a group holding a "a" label and a GONE group with a "b"
     * label yields ["a"].
     */
    static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return into;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        // The instanceof check in the loop condition lets a non-group view skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) into.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return into;
    }

    /** Logs in and opens the 幻熊学院 tab as the user does. */
    static View openCollegeTab(HomePageActivity home) throws Exception {
        CommonTabLayout tabs = home.findViewById(R.id.commonTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        AppLauncher.idle();
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            // isVisible leaves out fragments of other tabs that are added but hidden.
            if (f instanceof HomeCollegeFragment && f.isVisible()) return f.getView();
        }
        throw new AssertionError("幻熊学院 is not shown");
    }

    /** The values of a field in each request sent to the path, in order. */
    static List<String> sent(String path, String field) throws Exception {
        List<String> values = new ArrayList<>();
        // Values follow recording order, and a request to the path without the field contributes
        // null.
        for (StubServer.Recorded r : StubServer.start().requests()) if (r.path.equals(path)) values.add(r.fields.get(field));
        return values;
    }

    static String last(String path, String field) throws Exception {
        List<String> values = sent(path, field);
        // If nothing was sent to the path, values is empty and get(-1) throws.
        return values.get(values.size() - 1);
    }

    @Test
    public void theTabListsACategorysArticlesAndARowOpensTheArticle() throws Exception {
        HomePageActivity home = SettingFragmentV2Test.logInToHome();
        View tab = openCollegeTab(home);
        assertTrue(texts(tab).containsAll(java.util.Arrays.asList("销售技巧", "门店运营", "如何在十分钟内打动新人", "李老师")));
        // Articles are fetched for both category ids 1 and 4.
        assertTrue(sent("/v1/college/article", "cid").containsAll(java.util.Arrays.asList("1", "4")));
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The row at index 1 opens the article whose URL ends in /1.
        list.getChildAt(1).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(CollegeWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.example/college/article/1", web.getStringExtra("web_site"));
    }

    @Test
    public void searchSendsTheKeywordAndAHistoryRowSearchesAgain() throws Exception {
        HomePageActivity home = SettingFragmentV2Test.logInToHome();
        openCollegeTab(home).findViewById(R.id.iv_search).performClick();
        // The record is saved before the search activity is built, because its history list is
        // read during setup, as the check on llSearHistory shows.
        ArticleRecord old = new ArticleRecord();
        old.setKey("报价");
        old.setTimestamp(1L);
        ArticleRecordManager.getInstance().save(old);
        SearchArticleActivity search = Robolectric.buildActivity(SearchArticleActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(texts(search.findViewById(R.id.llSearHistory)).contains("报价"));
        EditText field = search.findViewById(R.id.edtSearch);
        // Setting the text and idling is enough to send the search; no editor action is needed.
        field.setText("话术");
        AppLauncher.idle();
        assertEquals("话术", last("/v1/college/article", "keyword"));
        RecyclerView results = search.findViewById(R.id.recyclerView);
        assertTrue(texts(results).contains("门店回访话术精选"));
        results.getChildAt(1).performClick();
        assertEquals(CollegeWebViewActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        android.widget.ListView history = search.findViewById(R.id.listSearchHistory);
        // Clicking history row 0 both refills the field and sends a new search with that keyword.
        history.performItemClick(history.getChildAt(0), 0, 0);
        AppLauncher.idle();
        assertEquals("报价", field.getText().toString());
        assertEquals("报价", last("/v1/college/article", "keyword"));
    }

    @Test
    public void searchingWithNothingTypedIsRefused() throws Exception {
        // Recorded requests are cleared so that any search this test triggered would show up
        // fresh.
        StubServer.start().clear();
        SearchArticleActivity search = Robolectric.buildActivity(SearchArticleActivity.class).setup().get();
        EditText field = search.findViewById(R.id.edtSearch);
        // Typing spaces and then clearing leaves an empty field after an edit before the search
        // action is fired.
        field.setText("  ");
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppLauncher.idle();
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        // A refused search leaves the content area visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.llContent).getVisibility());
    }
}
