package fm.jiecao.jcvideoplayer_lib;

/**
 * Stand-in for JieCaoVideoPlayer's buried-point (play event) interface: the events the
 * stand-in player reports, each with the url and the objects given to setUp.
 */
public interface JCBuriedPoint {
    void onClickStartIcon(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
