package com.peltebex.halomerchant.baserooter.webview;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TenCentWebViewActivityTest {
    /** Opens the plain page with start, as the banners and help rows do; answers the URL it loaded. */
    private static String open(String url, String title) throws Exception {
        // The bare Activity only acts as the caller. start records its intent on this activity's
        // shadow, and that intent is then used to build the page.
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        TenCentWebViewActivity.start(opener, url, title);
        TenCentWebViewActivity page = Robolectric.buildActivity(TenCentWebViewActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        AppLauncher.idle();
        assertEquals(title, ((TextView) page.findViewById(R.id.topBarCenterTitle)).getText().toString());
        // page.webView hands out a platform WebView through getView(), and that WebView's shadow
        // remembers the last URL it was asked to load.
        return shadowOf((WebView) page.webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void thePlainPageLoadsItsUrlAndALinkWithoutSchemeOverHttp() throws Exception {
        assertEquals("http://h5.example/help/3", open("http://h5.example/help/3", "如何制作请柬"));
        assertEquals("http://h5.example/banner/9", open("h5.example/banner/9", "活动"));
    }
}
