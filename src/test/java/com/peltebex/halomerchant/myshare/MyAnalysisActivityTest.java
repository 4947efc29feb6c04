/*
 * Exercises the share-analysis screen reached from the home page's menu row at index 6. It checks
 * the requests the screen sends, the numbers and texts it shows, the chart values it draws, and
 * where its rows and rating block lead. analysis() is the shared entry: it logs in, builds the
 * home activity, settles it, clears the request log and taps the row. Each test therefore sees
 * only the requests made by the analysis screen and the screens after it. last(), y() and choose()
 * read the stub server log, the chart data and the latest picker dialog.
 */
package com.peltebex.halomerchant.myshare;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.homepage.fragment.HomePageFragment2;
import com.peltebex.halomerchant.myshare.chart.AnalysisChartFragment;
import com.peltebex.halomerchant.myshare.chart.TrendChartFragment;
import com.peltebex.halomerchant.webview.BridgeWebViewActivity;
import com.weigan.loopview.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.peltebex.halomerchant.personal.PersonalTest.next;
import static com.peltebex.halomerchant.personal.PersonalTest.row;
import static com.peltebex.halomerchant.personal.PersonalTest.tap;
import static com.peltebex.halomerchant.personal.PersonalTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAnalysisActivityTest {
    private StubServer server;

    private MyAnalysisActivity analysis() throws Exception {
        server = StubServer.start();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, TestLogin.logIn("13800138000", "secret")).setup().get();
        // Pending home-screen work runs before clear(), so the home page's own startup requests
        // are dropped rather than counted with the analysis screen's.
        AppLauncher.idle();
        server.clear();
        // Only a HomePageFragment2 gets its list tapped; any other attached fragment is passed
        // over.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment2) tap(row((RecyclerView) f.getView().findViewById(R.id.recyclerItems), 6));
        }
        return next(home, MyAnalysisActivity.class);
    }

    /**
     * Scans the log from the end, so when a path was requested several times the newest request's
     * fields are returned. A path never requested fails the test with an AssertionError naming it.
     */
    private Map<String, String> last(String path) {
        List<StubServer.Recorded> sent = server.requests();
        for (int i = sent.size() - 1; i >= 0; i--) if (sent.get(i).path.equals(path)) return sent.get(i).fields;
        throw new AssertionError("nothing sent to " + path);
    }

    /**
     * Reads the y value of the entry at index in data set number set. For example, y(chart, 2, 6)
     * is the third data set's seventh entry.
     */
    private static float y(Chart<?> chart, int set, int index) {
        return ((ChartData<?>) chart.getData()).getDataSetByIndex(set).getEntryForIndex(index).getY();
    }

    /**
     * Moves the wheel in the most recently shown dialog to index and confirms it, so it must
     * follow the tap that opened the picker.
     */
    private void choose(int index) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LoopView) dialog.findViewById(R.id.loopView)).setCurrentPosition(index);
        tap(dialog.findViewById(R.id.tv_submit));
    }

    @Test
    public void theDataSignShowsMyRankSharesByDayAndTheShopCardRowsOpenTheirPages() throws Exception {
        MyAnalysisActivity analysis = analysis();
        StringBuilder order = new StringBuilder();
        for (StubServer.Recorded r : server.requests()) order.append(r.path).append(' ');
        // The exact string pins the startup order: rank first, then shop analytics, then the share
        // list. The trailing space comes from appending one after every path.
        assertEquals("/v1/user/share/rank /v1/shop/analytics /v1/user/share ", order.toString());
        // The share list is asked for page 0 here, while the rank screen later asks for page 1.
        assertEquals("0", last("/v1/user/share").get("page"));
        assertEquals(Arrays.asList("4", "52", "860"), Arrays.asList(((TextView) analysis.findViewById(R.id.tv_rating)).getText().toString(),
                ((TextView) analysis.findViewById(R.id.tv_share_total)).getText().toString(), ((TextView) analysis.findViewById(R.id.tv_view_total)).getText().toString()));
        assertTrue(texts(analysis).containsAll(Arrays.asList("浏览次数", "访问人数", "分享次数", "2026-05-20·已分享2次", "森系户外草坪婚礼方案", "阅读量 36")));
        // Entry 6 of data set 2 in the day chart must equal 28 exactly; the zero delta allows no
        // rounding.
        assertEquals(28f, y((Chart<?>) analysis.findViewById(R.id.lc_chart), 2, 6), 0f);
        // Row 2 is a share item whose tap opens the web view with the page address in the web_site
        // extra. Row 0 is the shop card, which leads to DataAnalysisShopActivity.
        tap(row(analysis.recyclerView, 2));
        assertEquals("http://h5.example/share/proposal/31", next(analysis, BridgeWebViewActivity.class).getIntent().getStringExtra("web_site"));
        tap(analysis.findViewById(R.id.ll_rating));
        next(analysis, ShareRankActivity.class);
        tap(row(analysis.recyclerView, 0));
        next(analysis, DataAnalysisShopActivity.class);
    }

    @Test
    public void theRankingListsEveryoneInPlaceAndMyOwnPlace() throws Exception {
        MyAnalysisActivity analysis = analysis();
        tap(analysis.findViewById(R.id.ll_rating));
        ShareRankActivity rank = next(analysis, ShareRankActivity.class);
        // Opening the ranking sends a second rank request, this time for page 1.
        assertEquals("1", last("/v1/user/share/rank").get("page"));
        List<String> shown = texts(rank);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("分享排行", "陈晨", "浏览人数  2350", "分享次数  128", "刘洋", "周敏")));
        // tvRank and tvName are looked up on the whole activity, so they resolve to the first view
        // with that id in the tree. That is the own-place block, showing rank 4 and the logged-in
        // user's name.
        assertEquals("4", ((TextView) rank.findViewById(R.id.tvRank)).getText().toString());
        assertEquals("王晓婷", ((TextView) rank.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void theShopChartsDrawTheServersValuesAndTheRangeTypeAndFilterAskAgain() throws Exception {
        MyAnalysisActivity analysis = analysis();
        tap(row(analysis.recyclerView, 0));
        DataAnalysisShopActivity shop = next(analysis, DataAnalysisShopActivity.class);
        // Both fragments are found by type. If a type is attached twice the last one wins, and a
        // missing one leaves its variable null so the later getView() throws.
        TrendChartFragment trend = null;
        AnalysisChartFragment source = null;
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrendChartFragment) trend = (TrendChartFragment) f;
            if (f instanceof AnalysisChartFragment) source = (AnalysisChartFragment) f;
        }
        Chart<?> trendChart = trend.getView().findViewById(R.id.lc_chart);
        // The trend chart holds three data sets, and entry 6 of set 2 must be 55.
        assertEquals(3, ((ChartData<?>) trendChart.getData()).getDataSetCount());
        assertEquals(55f, y(trendChart, 2, 6), 0f);
        assertEquals("2026-05-14", ((TextView) trend.getView().findViewById(R.id.tv_time_start)).getText().toString());
        // The 30-day button resends the trend request with dayRange 2 and start and end days
        // thirty days apart, counting both ends.
        tap(trend.getView().findViewById(R.id.tv_day_30));
        Map<String, String> month = last("/v1/shop/trend");
        assertEquals(Arrays.asList("2", "2026-04-21", "2026-05-20"), Arrays.asList(month.get("dayRange"), month.get("start_day"), month.get("end_day")));
        tap(trend.getView().findViewById(R.id.tv_chart_type));
        // Picking index 1 in the chart-type picker resends the trend request, here with type 1.
        choose(1);
        assertEquals("1", last("/v1/shop/trend").get("type"));

        // The horizontal bar chart's first entry in set 0 must be 48.5, so fractional server
        // values reach the chart unrounded.
        assertEquals(48.5f, y((Chart<?>) source.getView().findViewById(R.id.hbc_char), 0, 0), 0f);
        assertEquals(19f, y((Chart<?>) source.getView().findViewById(R.id.lc_chart), 1, 6), 0f);
        assertEquals("2026-05-20", last("/v1/shop/distribute/info").get("end_day"));
        tap(source.getView().findViewById(R.id.tv_chart_type));
        // Index 2 in the source fragment's type picker changes the name field of the next
        // distribute request.
        choose(2);
        assertEquals("moments", last("/v1/shop/distribute/info").get("name"));
    }

    @Test
    public void theRangeAlreadyShownIsNotAskedForAgain() throws Exception {
        MyAnalysisActivity analysis = analysis();
        tap(row(analysis.recyclerView, 0));
        DataAnalysisShopActivity shop = next(analysis, DataAnalysisShopActivity.class);
        // The log is cleared after the shop screen has loaded, so its initial requests don't
        // count.
        server.clear();
        // Every fragment already shows the 7-day range, so tapping tv_day_7 in each one must send
        // nothing at all.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) tap(f.getView().findViewById(R.id.tv_day_7));
        assertTrue(server.requests().toString(), server.requests().isEmpty());
    }
}
