/*
 * Follows the path from the 我的 tab's message row to the message list, then to one notice's detail
 * page. It reuses SettingFragmentV2Test's login and tab helpers and starts each screen from the
 * intent the previous one sent. It checks both the parsed items and the texts the list shows.
 * texts gathers visible non-empty texts depth first, skipping hidden subtrees.
 */
package com.peltebex.halomerchant.homepage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.fragment.SettingFragmentV2Test;
import com.peltebex.halomerchant.homepage.fragment.bean.ArticleMessageItem;
import com.peltebex.halomerchant.homepage.fragment.bean.ImageMessageItem;
import com.peltebex.halomerchant.homepage.fragment.bean.TextMessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return into;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    @Test
    public void noticesOfTheThreeKindsShowAndAnArticleOpensItsDetail() throws Exception {
        HomePageActivity home = SettingFragmentV2Test.logInToHome();
        SettingFragmentV2Test.openMineTab(home).findViewById(R.id.tv_message).performClick();
        // Clearing after the tap and before building the list screen makes the first recorded
        // request the list screen's own.
        StubServer.start().clear();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AppLauncher.idle();
        assertEquals("/v1/merchant/messages", StubServer.start().requests().get(0).path);

        // the server's tenth item is of a kind the app does not know ("video"): it is left out
        List<Class<?>> kinds = new ArrayList<>();
        // items holds the parsed messages in server order; their classes show which kind each
        // became.
        for (Object item : messages.items) kinds.add(item.getClass());
        assertEquals(Arrays.<Class<?>>asList(ArticleMessageItem.class, TextMessageItem.class, ImageMessageItem.class,
                ArticleMessageItem.class, TextMessageItem.class, ImageMessageItem.class,
                ArticleMessageItem.class, TextMessageItem.class, ImageMessageItem.class), kinds);
        assertEquals("消息列表", messages.centerTitleView.getText().toString());
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        List<String> shown = texts(list, new ArrayList<String>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("五月婚礼旺季备战指南",
                "档期、人手与物料，一篇讲清旺季前要做的准备", "系统维护通知", "4月14日凌晨2:00至4:00系统维护，期间暂停下单与收款。")));
        // Scrolling to position 2 binds the third item, whose title is checked next. The list is
        // then scrolled back so child 0 is the first item again.
        list.scrollToPosition(2);
        AppLauncher.idle();
        assertTrue(texts(list, new ArrayList<String>()).contains("新版海报模板上线"));
        list.scrollToPosition(0);
        AppLauncher.idle();

        // The first item is an article, so tapping it opens the detail screen.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        AppLauncher.idle();
        assertEquals("消息详情", page.centerTitleView.getText().toString());
        // The detail page's web view is reached through the webView field's getView, and it must
        // have loaded the notice's page address.
        assertEquals("http://h5.example/notice/m601.html",
                shadowOf((android.webkit.WebView) page.webView.getView()).getLastLoadedUrl());
    }
}
