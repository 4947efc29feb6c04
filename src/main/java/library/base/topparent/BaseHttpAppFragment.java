/*
 * Fragment base that acts as an HttpCallback and returns itself as its request tag.
 */
package library.base.topparent;

import library.http.callback.HttpCallback;

public abstract class BaseHttpAppFragment extends BaseAppFragment implements HttpCallback {
    @Override
    public Object getHttpTag() {
        return this;
    }
}
