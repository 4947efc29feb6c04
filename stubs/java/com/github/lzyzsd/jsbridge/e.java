package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for the jsbridge fork's chrome client, kept under the name the app calls it by (its
 * real name is not known): hands the page's file choosers to the chooser set with a(..).
 */
public class e extends WebChromeClient {
    /** The app's file choosers: a for one file, b for several. */
    public interface a_2 {
        void a(ValueCallback<Uri> callback);

        void b(ValueCallback<Uri[]> callback);
    }

    private a_2 chooser;

    public e a(a_2 chooser) {
        this.chooser = chooser;
        return this;
    }

    @Override
    public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> callback, String acceptType, String capture) {
        if (chooser != null) chooser.a(callback);
        else super.openFileChooser(callback, acceptType, capture);
    }

    @Override
    public boolean onShowFileChooser(WebView view, com.tencent.smtt.sdk.ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (chooser == null) return false;
        chooser.b(callback);
        return true;
    }
}
