package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for jsbridge's (X5 fork) BridgeWebView, on the X5 WebView stand-in. Java handlers are
 * registered by name; callHandler/send post a JSON message to the page
 * (WebViewJavascriptBridge.receiveFromNative) and keep the callback until the page answers.
 * The page's messages arrive through BridgeWebViewClient as JSON {handlerName, data, callbackId}
 * or {responseId, responseData}.
 */
public class BridgeWebView extends WebView {
    /** Navigation prefix the page uses to send a message to Java. */
    public static final String SCHEME = "jsbridge://message/";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private ProgressBar progressBar;
    private long nextId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler == null) handlers.remove(name);
        else handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String name, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            if (name != null) message.put("handlerName", name);
            message.put("data", data);
            if (callback != null) {
                String id = "java_cb_" + (++nextId);
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException ignored) {
        }
        deliver(message);
    }

    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction callback) {
        callHandler(null, data, callback);
    }

    /** Loads the url with the given cookie ("name=value") set for it first. */
    public void a(String url, String cookie) {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setCookie(url, cookie);
        loadUrl(url);
    }

    /** Shows a small loading bar on top while a page loads. */
    public void setHasLoadingProgress(boolean show) {
        if (show && progressBar == null) {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.GONE);
            addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        } else if (!show && progressBar != null) {
            removeView(progressBar);
            progressBar = null;
        }
    }

    void showLoading(boolean loading) {
        if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** One message from the page: an answer to callHandler, or a call of a Java handler. */
    void receive(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callback = callbacks.remove(responseId);
            if (callback != null) callback.onCallBack(message.optString("responseData", null));
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        BridgeHandler handler = handlers.get(message.optString("handlerName", ""));
        if (handler == null) handler = defaultHandler;
        if (handler == null) return;
        handler.handler(message.optString("data", null), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) return;
                JSONObject answer = new JSONObject();
                try {
                    answer.put("responseId", callbackId);
                    answer.put("responseData", data);
                } catch (JSONException ignored) {
                }
                deliver(answer);
            }
        });
    }

    private void deliver(JSONObject message) {
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge.receiveFromNative("
                + JSONObject.quote(message.toString()) + ")", null);
    }
}
