/*
 * Tests the HTTP client against the stub server. Each outcome is reported through an HttpCallback
 * that records the call as an array holding the kind, url and code, then the message, or the text
 * and bean. awaitCall waits for that outcome, running main-looper work as it polls, and then
 * demands exactly one. The client comes from getInstance and the server is shared by the whole
 * class, so setUp sets the token and region again and clears the recorded requests before each
 * test.
 */
package library.http;

import android.app.Application;
import android.content.Context;
import android.os.Looper;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.callback.HttpCallback;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HaloHttpClientTest {
    private static final String HOST = "http://merchant-api.example";
    private static StubServer server;
    private Application app;
    private HaloHttpClient client;
    /**
     * Tests index these arrays by position: call[0] is the kind, call[2] the code, call[3] the
     * text and call[4] the bean.
     */
    private final List<Object[]> calls = new ArrayList<>();

    private final HttpCallback callback = new HttpCallback() {
        public void onFailure(String url, int code, String message) { calls.add(new Object[]{"failure", url, code, message}); }
        public void onSuccess2(String url, int code, String text, BaseHaloBean bean) { calls.add(new Object[]{"success", url, code, text, bean}); }
        public void onComplete2(String url, int code, String text, BaseHaloBean bean) { calls.add(new Object[]{"complete", url, code, text, bean}); }
        public Object getHttpTag() { return this; }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; the instance is kept so tests can read and clear its
        // recorded requests.
        server = StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        client = HaloHttpClient.getInstance(app);
        // The token and region set here feed the Authorization and region headers, which the first
        // test checks.
        client.setLoginToken("tok");
        client.setLocationCode("310100");
        // Clearing makes requests().get(0) the first request of the current test.
        server.clear();
    }

    private Object[] awaitCall() throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 seconds. Each round runs main-looper work so that a
        // result posted there reaches the callback.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Requiring exactly one outcome fails a request that reaches the callback twice, or not at
        // all in time.
        assertEquals(1, calls.size());
        return calls.get(0);
    }

    private static String md5(String s) throws Exception {
        // Hex MD5 padded to 32 digits, since BigInteger drops leading zeros: a digest starting
        // with byte 0x0a would otherwise print as "a…" instead of "0a…".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void getCarriesHeadersAndSignedQuery() throws Exception {
        client.sendRequest(2001, 4002, "list", new HLRequestParamsEntity().add("page", "2"), HOST + "/t/refused", BaseHaloBean.class, callback);
        Object[] call = awaitCall();
        StubServer.Recorded r = server.requests().get(0);
        assertEquals("GET", r.method);
        // A GET carries its parameters in the query string.
        assertEquals("page=2", r.query);
        assertEquals("Bearer tok", r.header("Authorization"));
        assertEquals("merchant", r.header("Halo-App"));
        assertEquals("310100", r.header("Http-Request-Halo-Region"));
        assertTrue(r.header("User-Agent").startsWith("peltebex/android/"));
        // values in name order (page, time), URL-encoded, MD5; the native stand-in hands it back as is
        assertEquals(md5("2" + r.header("Http-Request-Halo-Time")), r.header("Http-Request-Halo-Sign"));
        // an iRet other than "1" still reaches onSuccess2, for the caller to check
        assertEquals("success", call[0]);
        assertEquals("0", ((BaseHaloBean) call[4]).iRet);
        assertEquals("参数错误", ((BaseHaloBean) call[4]).info);
    }

    @Test
    public void postSendsFormAndSignsPathParameter() throws Exception {
        // " Ann " should arrive trimmed, the id goes into the path instead of the form, and
        // setToken replaces the client's "tok" in the Authorization header.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("name", " Ann ").addUrlPart("id", "7").setToken("own");
        client.sendRequest(2002, 4002, "save", entity, HOST + "/v1/user", BaseHaloBean.class, callback);
        Object[] call = awaitCall();
        StubServer.Recorded r = server.requests().get(0);
        assertEquals("POST", r.method);
        assertEquals("/v1/user/7", r.path);
        assertEquals("Ann", r.fields.get("name"));
        assertEquals("Bearer own", r.header("Authorization"));
        // The path part is signed along with the form: values in name order, id=7 then name=Ann,
        // give "7Ann", followed by the time header.
        assertEquals(md5("7Ann" + r.header("Http-Request-Halo-Time")), r.header("Http-Request-Halo-Sign"));
        assertEquals("success", call[0]);
        assertEquals("1", ((BaseHaloBean) call[4]).iRet);
        // The bean carries the request's entity back, so the caller can read the signed id
        // parameter.
        assertEquals("7", ((BaseHaloBean) call[4]).requestParamsEntity.getParamsNeedSignMap().get("id"));
    }

    @Test
    public void loginRequiredWithoutStoredTokenFailsAndSendsNothing() throws Exception {
        client.sendRequest(2001, 4001, "mine", new HLRequestParamsEntity(), HOST + "/v1/user", BaseHaloBean.class, callback);
        // No wait here: the failure reaches the callback before sendRequest returns.
        assertEquals("failure", calls.get(0)[0]);
        assertEquals(-1003, calls.get(0)[2]);
        // The sleep gives any request that did go out 200 ms to be recorded before the test checks
        // that none arrived.
        Thread.sleep(200);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void cacheKeyTakesTheSuffixItIsAskedFor() throws Exception {
        // Pairs each suffix code with the key ending the test expects: 5001 adds the region
        // 310100, 5002 the token tok, 5003 both in that order, and 5004 nothing.
        int[] suffixes = {5001, 5002, 5003, 5004};
        String[] suffixed = {"310100", "tok", "310100tok", ""};
        for (int i = 0; i < suffixes.length; i++) {
            calls.clear();
            // The cache file is emptied each round so that the only key left is this request's,
            // for example HOST + "/t/refused310100" for 5001.
            app.getSharedPreferences(ResponseCallback.CACHE_FILE, Context.MODE_PRIVATE).edit().clear().commit();
            client.sendRequest(2001, 4002, 3001, suffixes[i], "c", new HLRequestParamsEntity(), HOST + "/t/refused", BaseHaloBean.class, callback);
            awaitCall();
            // The key is read right after the outcome arrives, so the cache must already be
            // written by the time the callback runs.
            assertEquals(Collections.singleton(HOST + "/t/refused" + suffixed[i]),
                    app.getSharedPreferences(ResponseCallback.CACHE_FILE, Context.MODE_PRIVATE).getAll().keySet());
        }
    }

    @Test
    public void nonJsonAnswerReachesOnComplete2WithItsText() throws Exception {
        // This path answers with HTML rather than JSON.
        client.sendRequest(2001, 4002, "t", new HLRequestParamsEntity(), HOST + "/t/text", BaseHaloBean.class, callback);
        Object[] call = awaitCall();
        assertEquals("complete", call[0]);
        assertEquals(200, call[2]);
        assertEquals("<html>502 Bad Gateway</html>\n", call[3]);
        // Text that does not parse goes to onComplete2 with status 200, the raw body and a null
        // bean, not to onSuccess2 or onFailure.
        assertNull(call[4]);
    }
}
