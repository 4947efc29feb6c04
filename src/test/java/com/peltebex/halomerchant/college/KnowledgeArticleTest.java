/*
 * Tests the knowledge cloud list and the hot articles screen, each built directly against the stub
 * server without a login. The knowledge test checks the shown titles, clicks the third row and
 * builds the detail screen from the started intent. The article test finds the visible refresh
 * fragment, triggers a refresh, expects ten rows, checks the extras of the detail intent, then
 * opens search from the top bar and checks which search sections show.
 */
package com.peltebex.halomerchant.college;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.article.ArticleActivity;
import com.peltebex.halomerchant.article.ArticleDetailActivity;
import com.peltebex.halomerchant.article.ArticleSearchActivity;
import com.peltebex.halomerchant.knowledge.KnowledgeActivity;
import com.peltebex.halomerchant.knowledge.KnowledgeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.peltebex.halomerchant.college.CollegeTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeArticleTest {
    @Test
    public void theKnowledgeCloudListsGroupsAndAnItemOpensItsDetail() throws Exception {
        StubServer.start();
        KnowledgeActivity cloud = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        AppLauncher.idle();
        List<String> shown = texts(cloud.getWindow().getDecorView());
        // Passing the collected texts as the message prints what was actually on screen when the
        // check fails.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("知识云库", "知识分组", "知识")));
        RecyclerView list = cloud.findViewById(R.id.recyclerView);
        // The third laid-out row opens a knowledge detail.
        list.getChildAt(2).performClick();
        Intent next = shadowOf(cloud).getNextStartedActivity();
        assertEquals(KnowledgeDetailActivity.class.getName(), next.getComponent().getClassName());
        KnowledgeDetailActivity detail = Robolectric.buildActivity(KnowledgeDetailActivity.class, next).setup().get();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("知识云库"));
    }

    @Test
    public void hotArticlesShowTheirTabsOpenAnArticleAndTheSearch() throws Exception {
        StubServer.start();
        ArticleActivity articles = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        AppLauncher.idle();
        assertTrue(texts(articles.getWindow().getDecorView()).containsAll(Arrays.asList("爆款文章", "今日推荐", "真实婚礼")));
        com.peltebex.halomerchant.baserooter.BaseRefreshFragment shown = null;
        for (android.support.v4.app.Fragment f : articles.getSupportFragmentManager().getFragments()) {
            // The last visible fragment is kept and cast to BaseRefreshFragment.
            if (f.isVisible()) shown = (com.peltebex.halomerchant.baserooter.BaseRefreshFragment) f;
        }
        shown.refreshLayout.autoRefresh();
        // autoRefresh posts its work with a delay, so the main looper is run one second ahead
        // before the load is awaited.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppLauncher.idle();
        RecyclerView list = shown.recyclerView;
        // After the refresh the adapter holds exactly ten items.
        assertEquals(10, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(articles).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the screen's title in website_title.
        assertEquals("爆款文章", detail.getStringExtra("website_title"));

        articles.findViewById(R.id.topBarRightImage).performClick();
        Intent search = shadowOf(articles).getNextStartedActivity();
        ArticleSearchActivity page = Robolectric.buildActivity(ArticleSearchActivity.class, search).setup().get();
        AppLauncher.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.recyclerView).getVisibility());
        // On open, the search page shows its results list and hides the ll_hot section.
        assertEquals(View.GONE, page.findViewById(R.id.ll_hot).getVisibility());
        assertTrue(texts(page.findViewById(R.id.recyclerView)).containsAll(Arrays.asList("相关文章", "爆款文章")));
    }
}
