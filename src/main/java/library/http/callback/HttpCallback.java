package library.http.callback;

import library.base.bean.BaseHaloBean;

/**
 * Every callback carries the source URL and the caller's integer tag.
 */
public interface HttpCallback {
    void onFailure(String fromUrl, int yourTag, String message);
    void onSuccess2(String fromUrl, int yourTag, String xmlData, BaseHaloBean bean) ;
    void onComplete2(String fromUrl, int yourTag, String xmlData, BaseHaloBean bean);
    Object getHttpTag();
}
