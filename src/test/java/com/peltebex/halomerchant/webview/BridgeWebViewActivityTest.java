/*
 * Drives the H5 page screen through its JS bridge as a page would. Each test logs in against the
 * stub server, taps the home page's DKP figure, opens the activity that tap starts, and then sends
 * bridge messages into its WebView. pageCalls builds a jsbridge message for the commonAction
 * handler and passes it through the WebViewClient's URL override. It then decodes the last
 * JavaScript sent back, so a test can check what the activity did and answered. The tests cover
 * title, share, WeChat binding, payment, log-out, an empty call and a header colour that does not
 * parse.
 */
package com.peltebex.halomerchant.webview;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.login.LoginActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewActivityTest {
    /** Logs in and taps the home page's DKP score, which opens its H5 page with the bridge. */
    private static BridgeWebViewActivity openDkpPage() throws Exception {
        StubServer.start();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                TestLogin.logIn("13800138000", "secret")).setup().get();
        AppLauncher.idle();
        home.findViewById(R.id.tv_dkp_number).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        BridgeWebViewActivity web = Robolectric.buildActivity(BridgeWebViewActivity.class, page).setup().get();
        AppLauncher.idle();
        // Checks that the URL in the home page's intent reached the platform WebView, so the
        // bridge calls that follow reach the page the home screen asked for.
        assertEquals("http://h5.example/dkp/1024", shadowOf(platform(web)).getLastLoadedUrl());
        return web;
    }

    private static WebView platform(BridgeWebViewActivity web) {
        // The jsbridge view wraps a platform WebView; it is that inner view's shadow that records
        // loaded URLs, evaluated JavaScript and the WebViewClient.
        return (WebView) ((BridgeWebView) web.findViewById(R.id.webview_tenxun)).getView();
    }

    /** The page calls the "commonAction" handler the way jsbridge carries it; answers the last message sent to the page. */
    private static JSONObject pageCalls(BridgeWebViewActivity web, String action, String data) throws Exception {
        // The message follows jsbridge's wire form: handlerName, a callbackId made from the action
        // (cb_setTitle for setTitle), and data as a JSON string holding action and data. A null
        // action sends empty data, and a null data leaves the data key out, since putOpt skips
        // null values.
        String message = new JSONObject().put("handlerName", "commonAction").put("callbackId", "cb_" + action)
                .put("data", action == null ? "" : new JSONObject().put("action", action).putOpt("data", data == null ? null : new JSONObject(data)).toString()).toString();
        WebView view = platform(web);
        // Handing the message over as a scheme URL through shouldOverrideUrlLoading is how the
        // page's call reaches the activity's handlers.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, BridgeWebView.SCHEME + Uri.encode(message));
        AppLauncher.idle();
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // This is the last script ever evaluated in the view, not only this call's, so null comes
        // back only while nothing has been answered yet; the empty-call test depends on calling
        // first.
        if (js == null) return null;
        // The text between receiveFromNative( (18 characters) and the last parenthesis is a
        // JavaScript string literal; wrapping it in brackets lets JSONArray parse and unescape it
        // into the JSON message text.
        String quoted = js.substring(js.indexOf("receiveFromNative(") + 18, js.lastIndexOf(')'));
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    @Test
    public void thePageSetsTheTitleSharesBindsAndPaysNeverPaid() throws Exception {
        BridgeWebViewActivity web = openDkpPage();
        // org.json accepts the single quotes and bare keys used in these data strings.
        pageCalls(web, "setTitle", "{title:'我的DKP'}");
        assertEquals("我的DKP", ((TextView) web.findViewById(R.id.topBarCenterTitle)).getText().toString());

        pageCalls(web, "vdianShareFriend", "{title:'小店',desc:'婚礼好物',webpageUrl:'http://h5.example/shop/7',image:'http://images.example/shop.png'}");
        // The newest entry in the shared list is the share that this call built.
        ShareAction share = ShareAction.shared().get(ShareAction.shared().size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        assertEquals("http://h5.example/shop/7", share.getUrl());
        assertEquals("婚礼好物", share.getText());

        JSONObject notify = pageCalls(web, "bindWechat", "{}");
        assertEquals("commonNotify", notify.getString("handlerName"));
        JSONObject bound = new JSONObject(notify.getString("data"));
        assertEquals("bindWechatSuccess", bound.getString("action"));
        assertEquals("weixin_uid", bound.getJSONObject("data").getString("uid"));

        // The charge is itself a JSON string nested inside data.
        JSONObject answer = pageCalls(web, "Call_Sdk_Payment", "{payment:'wx',charge:'{\"prepayid\":\"wx201\"}'}");
        assertEquals("cb_Call_Sdk_Payment", answer.getString("responseId"));
        // The answer goes back under the call's own callbackId, and iRet "0" in responseData marks
        // the payment as not made.
        assertEquals("not paid", "0", new JSONObject(answer.getString("responseData")).getString("iRet"));
    }

    @Test
    public void goLoginLogsOutToLogInAndAnEmptyCallDoesNothing() throws Exception {
        BridgeWebViewActivity web = openDkpPage();
        // Empty data is answered by no JavaScript at all.
        assertEquals("an empty call is answered by nothing", null, pageCalls(web, null, null));
        pageCalls(web, "goLogin", "{}");
        assertFalse(UserPrefs.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHeaderColourThatIsNoColourAndAPaymentWithNoDataLeaveThePageOpen() throws Exception {
        BridgeWebViewActivity web = openDkpPage();
        // "blue-ish" does not parse as a colour, so the title is still applied but the header
        // keeps its white background.
        pageCalls(web, "settingHeader", "{title:'我的DKP',backgroundColor:'blue-ish'}");
        assertEquals("我的DKP", ((TextView) web.findViewById(R.id.topBarCenterTitle)).getText().toString());
        assertEquals(web.getResources().getColor(R.color.white),
                ((ColorDrawable) web.findViewById(R.id.frameTitle).getBackground()).getColor());
        // A payment call that carries no data must leave the page open.
        pageCalls(web, "callAliPay", null);
        assertFalse(web.isFinishing());
    }
}
