package library.http.callback;

import library.base.bean.BaseHaloBean;

/**
 * Every callback carries the caller's request code and a status code.
 */
public interface HttpCallback {
    void onFailure(String requestCode, int statusCode, String message);
    void onSuccess2(String requestCode, int statusCode, String body, BaseHaloBean bean) ;
    void onComplete2(String requestCode, int statusCode, String message, BaseHaloBean bean);
    Object getHttpTag();
}
