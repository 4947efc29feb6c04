package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for JieCaoVideoPlayer's player view: a frame with a start button that plays the url
 * given to setUp through JCMediaManager (the ijkplayer stand-in, no real decoding), toggles
 * pause/resume and reports each step to the buried point.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    static JCBuriedPoint buriedPoint;

    public ImageView startButton;
    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen;
    public String url = "";
    public Object[] objects = new Object[0];

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void setJcBuriedPoint(JCBuriedPoint point) {
        buriedPoint = point;
    }

    /** Nothing is shown full screen here, so the back press is never consumed. */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        JCMediaManager manager = JCMediaManager.instance();
        JCVideoPlayer current = manager.listener;
        manager.releaseMediaPlayer();
        if (current != null) current.setState(CURRENT_STATE_NORMAL);
    }

    public boolean setUp(String url, int screen, Object... objects) {
        if (url != null && url.equals(this.url) && currentState != CURRENT_STATE_NORMAL) return false;
        this.url = url == null ? "" : url;
        this.currentScreen = screen;
        this.objects = objects == null ? new Object[0] : objects;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v != startButton) return;
        JCMediaManager manager = JCMediaManager.instance();
        if (url.isEmpty()) {
            if (buriedPoint != null) buriedPoint.onClickStartError(url, objects);
        } else if (currentState == CURRENT_STATE_PLAYING && manager.mediaPlayer != null) {
            if (buriedPoint != null) buriedPoint.onClickStop(url, objects);
            manager.mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE && manager.mediaPlayer != null) {
            if (buriedPoint != null) buriedPoint.onClickResume(url, objects);
            manager.mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        } else if (currentState != CURRENT_STATE_PREPARING) {
            if (buriedPoint != null) buriedPoint.onClickStartIcon(url, objects);
            manager.prepare(url, this);
            setState(CURRENT_STATE_PREPARING);
        }
    }

    void onAutoCompletion() {
        if (buriedPoint != null) buriedPoint.onAutoComplete(url, objects);
        setState(CURRENT_STATE_AUTO_COMPLETE);
    }

    protected void setState(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public int getDuration() {
        JCMediaManager manager = JCMediaManager.instance();
        return manager.listener == this && manager.mediaPlayer != null ? (int) manager.mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPositionWhenPlaying() {
        JCMediaManager manager = JCMediaManager.instance();
        boolean active = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE;
        return active && manager.listener == this && manager.mediaPlayer != null
                ? (int) manager.mediaPlayer.getCurrentPosition() : 0;
    }
}
