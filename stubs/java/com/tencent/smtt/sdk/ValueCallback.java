package com.tencent.smtt.sdk;

/** Stand-in for X5's ValueCallback: the platform callback under X5's name. */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
