package library.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.common.log.Logger;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;

import library.base.bean.BaseHaloBean;
import library.http.callback.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parses an answer into the caller's bean class and hands it to the HttpCallback on the main
 * thread: onSuccess2 with the bean, or onComplete2 with a code and message when no bean could be
 * had (-1001 no connection, -1002 timed out, otherwise the HTTP status and the text received).
 * Cache types 3001 and 3002 keep each parsed answer under the cache key; 3001 also answers from
 * that copy when the network fails. A null callback (fire-and-forget callers) hears nothing.
 */
public class ResponseCallback implements Callback {
    static final String CACHE_FILE = "http_cache";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String requestCode;
    private final Class<?> parserClass;
    private final HttpCallback httpCallback;
    private final int cacheType;
    private final String cacheKey;
    private final HLRequestParamsEntity entity;

    public ResponseCallback(Context context, String requestCode, Class<?> parserClass, HttpCallback httpCallback, int cacheType, String cacheKey, HLRequestParamsEntity entity) {
        this.context = context;
        this.requestCode = requestCode;
        this.parserClass = parserClass;
        this.httpCallback = httpCallback;
        this.cacheType = cacheType;
        this.cacheKey = cacheKey;
        this.entity = entity;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // A fire-and-forget request (no callback) is answered to no one.
        if (call.isCanceled() || httpCallback == null) {
            return;
        }
        String cached = cacheType == 3001 ? cache().getString(cacheKey, null) : null;
        if (cached != null && deliver(200, cached)) {
            return;
        }
        final int code = e instanceof SocketTimeoutException ? -1002 : -1001;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                httpCallback.onComplete2(requestCode, code, e.getMessage(), null);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final int code = response.code();
        final String body = response.body() == null ? "" : response.body().string();
        Logger.e("http", requestCode + " " + code + "\n" + body);
        if (httpCallback == null) {
            return;
        }
        if (response.isSuccessful() && deliver(code, body)) {
            if (cacheType == 3001 || cacheType == 3002) {
                cache().edit().putString(cacheKey, body).apply();
            }
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                httpCallback.onComplete2(requestCode, code, body, null);
            }
        });
    }

    /**
     * Posts the parsed bean to onSuccess2; false when the text is not the bean's JSON.
     */
    private boolean deliver(final int code, final String body) {
        final BaseHaloBean bean;
        try {
            bean = (BaseHaloBean) new Gson().fromJson(body, parserClass);
        } catch (RuntimeException e) {
            return false;
        }
        if (bean == null) {
            return false;
        }
        bean.requestParamsEntity = entity;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                httpCallback.onSuccess2(requestCode, code, body, bean);
            }
        });
        return true;
    }

    private SharedPreferences cache() {
        return context.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE);
    }
}
