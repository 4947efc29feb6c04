/*
 * Installs its own WebChromeClient in the constructor and keeps any client set later in
 * chromeClient. The wrapper drives the progress bar itself and forwards the title, progress and
 * file chooser callbacks to the stored client, so the bar keeps working whatever client the caller
 * sets.
 */
package library.special.webview.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * A WebView with a thin progress bar along its top that follows the page load and hides when the
 * page is done. A WebChromeClient set on it still gets every call.
 */
public class ProgressXWebView extends WebView {
    private final ProgressBar progressBar;
    private boolean hasLoadingProgress = true;
    private WebChromeClient chromeClient;

    public ProgressXWebView(Context context) {
        this(context, null);
    }

    public ProgressXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // The bar is two density-independent pixels tall, truncated: 2 px at density 1, and 5 px
        // at density 2.75.
        int height = (int) (2 * context.getResources().getDisplayMetrics().density);
        // Added as a child view and pinned to the top by the gravity in its layout params.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chromeClient != null) chromeClient.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
                if (chromeClient != null) chromeClient.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // With no client set, this returns false, telling the web view that the chooser
                // was not handled.
                return chromeClient != null && chromeClient.onShowFileChooser(view, callback, params);
            }
        });
    }

    /** Whether the progress bar shows while a page loads. */
    public void setHasLoadingProgress(boolean hasLoadingProgress) {
        this.hasLoadingProgress = hasLoadingProgress;
        // Disabling hides a bar that is already showing. Enabling it again waits for the next
        // progress event before the bar appears.
        if (!hasLoadingProgress) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The client is stored instead of being passed to super, because passing it on would
        // replace the wrapper and stop the bar from updating.
        chromeClient = client;
    }

    private void showProgress(int progress) {
        progressBar.setProgress(progress);
        // The bar hides at 100 as well as when it is disabled. A reload that starts below 100
        // shows it again.
        progressBar.setVisibility(hasLoadingProgress && progress < 100 ? View.VISIBLE : View.GONE);
    }
}
