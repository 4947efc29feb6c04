/*
 * Activity base that also acts as an HttpCallback: it uses itself as the request tag and cancels
 * all requests under that tag when destroyed.
 */
package library.base.topparent;

import library.http.HaloHttpClient;
import library.http.callback.HttpCallback;

public abstract class BaseHttpAppActivity extends BaseAppActivity implements HttpCallback {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HaloHttpClient.getInstance(this).cancelRequests((Object) this);
    }

    @Override
    public Object getHttpTag() {
        return this;
    }
}
