/*
 * Builds, signs and enqueues the app's OkHttp requests through one lazily created shared client.
 * Every public send method funnels into dispatchRequest, which checks connectivity and login,
 * stamps default headers from the stored user agent, token and region code, then hands off to a
 * per-verb builder. Those builders call signUrl, which gathers the entity's signed params, any
 * form fields and a timestamp in seconds, and computeSign turns them into the sign header. The
 * finished call is enqueued with a ResponseCallback that gets a cache key made from the request
 * URL plus an optional region or token suffix. cancelRequests later finds calls by the tag each
 * send method attached.
 */
package library.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.log.Logger;
import com.peltebex.app.R;
import com.peltebex.halomerchant.common.AddressPrefs;
import com.peltebex.halomerchant.common.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import library.ui.net.NetworkUtil;
import com.peltebex.app.util.AppUtil;
import library.encode.PelteBexCodeS;
import library.http.callback.HttpCallback;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HaloHttpClient {

    /**
     * Header names used on each request; Authorization always gets bearerPrefix plus a token, and
     * the sign header is added only inside the per-verb build methods, after every other header.
     */
    private static final String headerUserAgent = "User-Agent";
    private static final String headerAuthorization = "Authorization";
    private static final String headerTime = "Http-Request-Halo-Time";
    private static final String headerRegion = "Http-Request-Halo-Region";
    private static final String headerSign = "Http-Request-Halo-Sign";
    private static final String headerApp = "Halo-App";
    /**
     * Fixed value sent in the Halo-App header on every request.
     */
    private static final String merchantId = "merchant";
    private static final String bearerPrefix = "Bearer ";

    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed client.
     */
    private static volatile HaloHttpClient instance;
    private OkHttpClient okHttpClient;
    /**
     * Static and read again on each dispatch for the Authorization header and the 5002/5003 cache
     * suffixes, so a setLoginToken call takes effect on the next request built.
     */
    private static String loginToken;
    private Context context;
    private String userAgent;
    /**
     * Sent as the region header and appended to cache keys for suffixes 5001 and 5003; the
     * constructor replaces the "" default with the value stored under "hladcode".
     */
    private String locationCode = "";

    private HaloHttpClient(Context context) {
        this.context = context;
        // One OkHttpClient per singleton with 16-second connect, write and read timeouts; every
        // call it makes passes through HaloInterceptor.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(16, TimeUnit.SECONDS)
                .writeTimeout(16,TimeUnit.SECONDS)
                .readTimeout(16, TimeUnit.SECONDS)
                .addInterceptor(new HaloInterceptor())
                .build();
        // The token is read once here; after construction it changes only through setLoginToken.
        loginToken = UserPrefs.getUserTokenValue(context, "login_token");
        // With version name "2.1" this yields "peltebex/android/2.1 " followed by the platform's
        // http.agent system property.
        userAgent = "peltebex/android/" + AppUtil.getVersionName(context) + " " + System.getProperty("http.agent");
        locationCode = AddressPrefs.readValue("hladcode");
    }

    /**
     * Double-checked locking: the outer check avoids the lock once built, the inner one stops two
     * racing threads from both constructing. The context of any call after the first is ignored.
     */
    public static HaloHttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (HaloHttpClient.class) {
                if (instance == null) {
                    // Holding the application context means the long-lived singleton does not
                    // retain the caller's Activity.
                    instance = new HaloHttpClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 设置请求头中的商圈编码，为空时不修改。
     *
     * @param locationCode 商圈编码
     */
    public void setLocationCode(String locationCode) {
        if (!TextUtils.isEmpty(locationCode)) {
            this.locationCode = locationCode;
        } else {
            Logger.e("locationCode", "locationCode为null");
        }
    }

    /**
     * No validation: null or "" is stored as is, which then yields "Bearer null" or "Bearer " in
     * the Authorization header and makes suffixes 5002/5003 append no token.
     */
    public void setLoginToken(String token) {
        loginToken = token;
    }

    /**
     * tag must be non-null because it is the receiver of equals. Matching calls are cancelled in
     * the dispatcher's queued list first, then its running list, and the total is logged.
     */
    public void cancelRequests(Object tag) {
        int count = 0;
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                count++;
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                count++;
            }
        }
        Log.e("cancel request count:", "" + count);
    }

    /**
     * 使用默认缓存类型3003和缓存后缀3003
     */
    public void sendRequest(int method, int getLoginTokenType, String requestCode, HLRequestParamsEntity entity, String url, Class<?> parserClass, HttpCallback httpCallback) {
        // Suffix 3003 matches none of 5001, 5002 or 5003, so the cache key is the bare request
        // URL; the cancel tag comes from the callback.
        dispatchRequest(method, requestCode, entity, url, getLoginTokenType, parserClass, httpCallback, httpCallback.getHttpTag(), 3003, 3003);
    }

    /**
     * 指定缓存类型，缓存后缀固定为5004（不追加后缀）
     */
    public void sendRequest(int method, int getLoginTokenType, int cacheType, String requestCode, HLRequestParamsEntity entity, String url, Class<?> parserClass, HttpCallback httpCallback) {
        // cacheType only reaches ResponseCallback for GET (2001); every other method is forced to
        // 3003 in dispatchRequest.
        dispatchRequest(method, requestCode, entity, url, getLoginTokenType, parserClass, httpCallback, httpCallback.getHttpTag(), cacheType, 5004);
    }

    /**
     * cacheSuffix决定缓存key中URL后面追加的值：
     * 5001  // URL后面添加LocationCode
     * 5002  // URL后面添加loginToken
     * 5003  // URL后面添加LocationCode和loginToken
     */
    public void sendRequest(int method, int getLoginTokenType, int cacheType, int cacheSuffix, String requestCode, HLRequestParamsEntity entity, String url, Class<?> parserClass, HttpCallback httpCallback) {
        // Any cacheSuffix outside 5001–5003 appends nothing. With 5002 an empty token also appends
        // nothing.
        dispatchRequest(method, requestCode, entity, url, getLoginTokenType, parserClass, httpCallback, httpCallback.getHttpTag(), cacheType, cacheSuffix);
    }

    /**
     * 用于后台请求
     */
    public void sendBackgroundRequest(int method, int getLoginTokenType, String requestCode, HLRequestParamsEntity entity, String url, Class<?> parserClass, HttpCallback httpCallback) {
        // Every background request shares the tag "background", so cancelRequests("background")
        // cancels all of them at once, whatever callback they carry.
        dispatchRequest(method, requestCode, entity, url, getLoginTokenType, parserClass, httpCallback, "background", 3003, 3003);
    }

    /**
     * @param method                  请求类型
     * @param requestCode             请求码
     * @param entity                  数据实体
     * @param url                     地址
     * @param getLoginTokenType       Login Token功能，4001需要已登录
     * @param parserClass             解析类
     * @param httpCallback            回调
     * @param tag                     取消请求需要的tag
     * @param cacheType               缓存类型
     * @param cacheSuffix             缓存后缀类型
     */
    private void dispatchRequest(int method, String requestCode, HLRequestParamsEntity entity, String url, int getLoginTokenType, final Class<?> parserClass, final HttpCallback httpCallback, Object tag, int cacheType, int cacheSuffix) {
        // Seconds, taken once and used both as the time header and as the "time" sign parameter so
        // the two always match; 12345 ms gives "12".
        final String timestamp = System.currentTimeMillis() / 1000 + "";
        // Holding the instance lock serializes header building, signing and enqueueing across
        // threads; the network exchange itself runs after enqueue, outside the lock.
        synchronized (this) {
            Request request = null;
            // Cache type 3002 skips the connectivity check and enqueues even when offline. In
            // every other case, no network ends in onComplete2 with -1001.
            if ((cacheType == 3002) || (NetworkUtil.isNetworkAvailable(context) == true)) {
                // The check reads the token stored in prefs, not the loginToken field. With 4001
                // and no stored token, onFailure gets -1003 and nothing is sent.
                if ((getLoginTokenType == 4001) && (TextUtils.isEmpty(UserPrefs.getUserTokenValue(context, "login_token")))) {
                    httpCallback.onFailure(requestCode, -1003, context.getString(R.string.no_login_tip));
                } else {
                    // Request.Builder.header replaces any earlier value of the same name, so each
                    // later header call overrides these defaults.
                    Request.Builder builder = new Request.Builder()
                            .header(headerUserAgent, userAgent)
                            .header(headerAuthorization, bearerPrefix + loginToken)
                            .header(headerTime, timestamp)
                            .header(headerApp, merchantId)
                            .header(headerRegion, locationCode);
                    // entity must be non-null here. A non-empty entity token replaces the default
                    // Authorization value for this request only.
                    if (!TextUtils.isEmpty(entity.getToken())) {
                        builder.header(headerAuthorization, bearerPrefix + entity.getToken());
                    }
                    // Extra headers are applied after the defaults and can replace any of them; a
                    // key equal to the sign header is overwritten when the build method sets the
                    // sign.
                    if (entity.getParamsHead() != null) {
                        for (String key : entity.getParamsHead().keySet()) {
                            builder.header(key, entity.getParamsHead().get(key));
                        }
                    }
                    // Any method code other than 2001–2005 leaves request null.
                    switch (method) {
                        case 2001: //GET
                            request = buildGetRequest(url, builder, entity, tag, timestamp);
                            break;
                        case 2002: //POST
                            request = buildPostRequest(url, builder, entity, tag, timestamp);
                            break;
                        case 2003: //PATCH
                            request = buildPatchRequest(url, builder, entity, tag, timestamp);
                            break;
                        case 2004: //PUT
                            request = buildPutRequest(url, builder, entity, tag, timestamp);
                            break;
                        case 2005: //DELETE
                            request = buildDeleteRequest(url, builder, entity, tag, timestamp);
                            break;
                    }
                    // An unknown method ends here silently: httpCallback receives no call of any
                    // kind.
                    if (request == null) {
                        return;
                    }
                    // Cache key: the final request URL U, then with 5001 U+region, with 5002
                    // U+token, with 5003 U+region+token; e.g. region "310", token "t" and 5003
                    // give U+"310t".
                    StringBuffer cacheStringBuffer = new StringBuffer(request.url().toString());
                    if (cacheSuffix == 5001) {
                        cacheStringBuffer.append(locationCode);
                    } else if (cacheSuffix == 5002 && !TextUtils.isEmpty(loginToken)) {
                        cacheStringBuffer.append(loginToken);
                    } else if (cacheSuffix == 5003) {
                        cacheStringBuffer.append(locationCode);
                        if (!TextUtils.isEmpty(loginToken)) {
                            cacheStringBuffer.append(loginToken);
                        }
                    }
                    Call call = okHttpClient.newCall(request);
                    ResponseCallback callback;
                    // Only GET passes the caller's cacheType to ResponseCallback; POST, PATCH, PUT
                    // and DELETE always use 3003.
                    if (method == 2001) {
                        callback = new ResponseCallback(context, requestCode, parserClass, httpCallback, cacheType, cacheStringBuffer.toString(), entity);
                    } else {
                        callback = new ResponseCallback(context, requestCode, parserClass, httpCallback, 3003, cacheStringBuffer.toString(), entity);
                    }
                    // Asynchronous: the outcome reaches httpCallback only through
                    // ResponseCallback, which also receives the cache key and the entity.
                    call.enqueue(callback);
                }
            } else {
                // Offline (and cacheType not 3002) reports -1001 through onComplete2 with null
                // payloads instead of onFailure.
                httpCallback.onComplete2(requestCode, -1001, null, null);
            }
        }
    }

    /**
     * The body comes from entity.transmitParams, or null with no entity. The four-argument signUrl
     * signs the body fields but keeps them off the URL, and the returned URL and sign are put on
     * the builder with the cancel tag.
     */
    private Request buildPostRequest(String url, Request.Builder builder, HLRequestParamsEntity entity, final Object tag, String timestamp) {
        RequestBody requestBody = null;
        if (entity != null) {
            requestBody = entity.transmitParams();
        }
        Map<String, String> retMap = signUrl(url, entity, timestamp, requestBody);
        return builder.header(headerSign, retMap.get("sign")).url(retMap.get("url")).tag(tag).post(requestBody).build();
    }

    /**
     * No body is sent; the three-argument signUrl moves the entity's form fields onto the query
     * string and signs them.
     */
    private Request buildGetRequest(String url, Request.Builder builder, HLRequestParamsEntity entity, Object tag, String timestamp) {
        Map<String, String> retMap = signUrl(url, entity, timestamp);
        return builder.header(headerSign, retMap.get("sign")).url(retMap.get("url")).tag(tag).get().build();
    }

    /**
     * PATCH follows the POST flow: body fields are signed but travel in the body, not the URL.
     */
    private Request buildPatchRequest(String url, Request.Builder builder, HLRequestParamsEntity entity, final Object tag, String timestamp) {
        RequestBody requestBody = null;
        if (entity != null) {
            requestBody = entity.transmitParams();
        }
        Map<String, String> retMap = signUrl(url, entity, timestamp, requestBody);
        return builder.header(headerSign, retMap.get("sign")).url(retMap.get("url")).tag(tag).patch(requestBody).build();
    }

    /**
     * PUT follows the POST flow with the same signing and tag.
     */
    private Request buildPutRequest(String url, Request.Builder builder, HLRequestParamsEntity entity, final Object tag, String timestamp) {
        RequestBody requestBody = null;
        if (entity != null) {
            requestBody = entity.transmitParams();
        }
        Map<String, String> retMap = signUrl(url, entity, timestamp, requestBody);
        return builder.header(headerSign, retMap.get("sign")).url(retMap.get("url")).tag(tag).put(requestBody).build();
    }

    /**
     * DELETE carries the entity's body, signed the same way as POST.
     */
    private Request buildDeleteRequest(String url, Request.Builder builder, HLRequestParamsEntity entity, Object tag, String timestamp) {
        RequestBody requestBody = null;
        if (entity != null) {
            requestBody = entity.transmitParams();
        }
        Map<String, String> retMap = signUrl(url, entity, timestamp, requestBody);
        return builder.header(headerSign, retMap.get("sign")).url(retMap.get("url")).tag(tag).delete(requestBody).build();
    }

    /**
     * For GET: URL = url + entity.getUrlPart() + "?" + the form fields joined by "&". E.g. fields
     * a=1 and b=2 give url+part+"?a=1&b=2", and a, b and time are all signed.
     */
    private Map<String, String> signUrl(String url, HLRequestParamsEntity entity, String timestamp) {
        RequestBody requestBody = null;
        if (entity != null) {
            requestBody = entity.transmitParams();
        }
        Map<String, String> retMap = new HashMap<String, String>();
        List<SignParam> signParamList = new ArrayList<>();
        StringBuffer signUrl = new StringBuffer(url);
        signUrl.append(entity.getUrlPart());
        if (entity.getParamsNeedSignMap() != null) {
            for (String key : entity.getParamsNeedSignMap().keySet()) {
                signParamList.add(new SignParam(key, entity.getParamsNeedSignMap().get(key)));
            }
        }
        if (requestBody != null) {
            // transmitParams must yield a FormBody here; any other RequestBody type throws
            // ClassCastException on this cast.
            for (int i = 0; i < ((FormBody) requestBody).size(); i++) {
                if (i == 0) {
                    signUrl.append("?");
                } else {
                    signUrl.append("&");
                }
                // Encoded names and values go into both the URL and the sign list, so the sign is
                // computed over the same text the server receives.
                signUrl.append(((FormBody) requestBody).encodedName(i) + "=" + ((FormBody) requestBody).encodedValue(i));
                signParamList.add(new SignParam(((FormBody) requestBody).encodedName(i), ((FormBody) requestBody).encodedValue(i)));
            }
        }
        // "time" is added last, but its place does not matter because computeSign sorts by name.
        signParamList.add(new SignParam("time", timestamp));
        retMap.put("url", signUrl.toString());
        retMap.put("sign", computeSign(signParamList));
        Logger.e("http", "\nurl:" + retMap.get("url") + "\nlocalSign:" + retMap.get("sign"));
        return retMap;
    }

    /**
     * For bodies: the URL is only url + urlPart and the form fields stay in the body.
     * getParamsNeedSignMap is iterated without a null check, so it must be non-null here.
     */
    private Map<String, String> signUrl(String url, HLRequestParamsEntity entity, String timestamp, RequestBody requestBody) {
        Map<String, String> retMap = new HashMap<String, String>();
        List<SignParam> signParamList = new ArrayList<>();
        StringBuffer signUrl = new StringBuffer(url);
        signUrl.append(entity.getUrlPart());
        for (String key : entity.getParamsNeedSignMap().keySet()) {
            signParamList.add(new SignParam(key, entity.getParamsNeedSignMap().get(key)));
        }
        if (requestBody != null) {
            for (int i = 0; i < ((FormBody) requestBody).size(); i++) {
                signParamList.add(new SignParam(((FormBody) requestBody).encodedName(i), ((FormBody) requestBody).encodedValue(i)));
            }
        }
        signParamList.add(new SignParam("time", timestamp));
        retMap.put("url", signUrl.toString());
        retMap.put("sign", computeSign(signParamList));
        Logger.e("http", "\nurl:" + retMap.get("url") + "\nlocalSign:" + retMap.get("sign"));
        return retMap;
    }

    /**
     * Name/value pair for signing: the name only decides the order and the value is what gets
     * hashed. Being an inner class, each instance belongs to a client instance.
     */
    public class SignParam {
        public String name;
        public String value;

        public SignParam(String name, String value) {
            this.name = name;
            this.value = value;
        }

    }

    /**
     * The sign input is the values only, ordered by parameter name, with the names left out.
     * Example: b=2, a=1, time=100 sorts to a, b, time and joins to "12100". That string is
     * URL-encoded, hashed to MD5 hex and passed to PelteBexCodeS.encode.
     */
    public String computeSign(List<SignParam> params) {
        // names are sorted with Arrays.sort in natural String order, so uppercase sorts before
        // lowercase ("B" before "a"). The inner loop keeps the last match, so duplicate names fill
        // both slots with the later value: (a,1),(a,2) yields "22".
        SignParam[] signParams = new SignParam[params.size()];
        String[] names = new String[params.size()];
        for (int i = 0; i < params.size(); i++) {
            names[i] = params.get(i).name;
        }
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++) {
            for (int j = 0; j < params.size(); j++) {
                if (params.get(j).name.equals(names[i])) {
                    signParams[i] = params.get(j);
                }
            }
        }
        StringBuffer signStringBuffer = new StringBuffer();
        // Values are joined with no separator; a null value is appended by StringBuffer as the
        // text "null".
        for (int i = 0; i < params.size(); i++) {
            signStringBuffer.append(signParams[i].value);
        }
        String signStr = signStringBuffer.toString();
        // If encoding throws, the stack trace is printed and the unencoded string is hashed
        // instead.
        try {
            signStr = UrlEncoder.encode(signStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty string skips hashing, and "" goes to the encoder unchanged.
        if (!TextUtils.isEmpty(signStr)) {
            signStr = md5Hex(signStr);
        } else {
            signStr = "";
        }
        // Whatever PelteBexCodeS.encode returns becomes the sign header value.
        return PelteBexCodeS.getInstance().encode(signStr);
    }

    /**
     * Each digest byte is masked to 0–255 and written as two lowercase hex digits, padded with a
     * zero when below 16: byte -1 gives "ff" and byte 10 gives "0a". The 16 MD5 bytes therefore
     * always give 32 characters.
     */
    private static String md5Hex(String data) {
        String digest = "";
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte bytes[] = md5.digest(data.getBytes("UTF-8"));

            StringBuilder ret = new StringBuilder(bytes.length << 1);
            for (int i = 0; i < bytes.length; i++) {
                int value = bytes[i] & 0xff;
                if (value < 16) {
                    ret.append("0");
                }
                ret.append(Integer.toHexString(value));
            }
            digest = ret.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        return digest;
    }

}
