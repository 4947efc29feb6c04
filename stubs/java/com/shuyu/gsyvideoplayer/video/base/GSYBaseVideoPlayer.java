/*
 * Every state change goes through setStateAndUi, which swaps the start icon and shows the
 * thumbnail only while idle. The shared media player is reached through media(), which gives null
 * unless GSYVideoManager's listener is this view, so a view that lost playback cannot pause or
 * query it. Opening full window registers the copy as listener and full window with the manager,
 * and closeFullWindow hands listener and state back to the small player.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for GSYVideoPlayer's player view: a frame with thumbnail, title, back, start and
 * full-screen buttons. It plays the url given to setUp through GSYVideoManager (the ijkplayer
 * stand-in, no real decoding), keeps GSY's states, reports them to the VideoAllCallBack, and opens
 * a copy of itself over the activity's content as the full-window player.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected final FrameLayout thumbContainer;
    protected final ImageView startButton, fullscreenButton, backButton;
    protected final TextView titleTextView;
    protected int currentState = CURRENT_STATE_NORMAL;
    protected String url = "", title = "", playTag = "";
    protected boolean cacheWithPlay, startAfterPrepared = true, pausedByLifecycle, ifCurrentIsFullscreen;
    protected long seekOnStart;
    protected VideoAllCallBack videoAllCallBack;
    /**
     * The lock and progress listeners are only stored and copied to the full-window player here
     * and are never called, whereas the library calls the progress listener as playback advances.
     */
    protected LockClickListener lockClickListener;
    protected GSYVideoProgressListener progressListener;
    GSYVideoPlayer fullWindowPlayer;
    GSYBaseVideoPlayer smallPlayer;

    public GSYBaseVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        this(context, (AttributeSet) null);
        ifCurrentIsFullscreen = Boolean.TRUE.equals(fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xffffffff);
        titleTextView.setPadding(120, 24, 24, 0);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        backButton = button(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        startButton = button(android.R.drawable.ic_media_play, Gravity.CENTER);
        fullscreenButton = button(android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifCurrentIsFullscreen) GSYVideoManager.backFromWindowFull(getContext());
                else startWindowFullscreen(getContext(), true, true);
            }
        });
    }

    private ImageView button(int icon, int gravity) {
        ImageView b = new ImageView(getContext());
        b.setImageResource(icon);
        addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return b;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url == null ? "" : url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { videoAllCallBack = callBack; }

    public void setLockClickListener(LockClickListener listener) { lockClickListener = listener; }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) { progressListener = listener; }

    public void setStartAfterPrepared(boolean start) { startAfterPrepared = start; }

    public void setPlayTag(String tag) { playTag = tag; }

    public String getPlayTag() { return playTag; }

    public void setSeekOnStart(long msec) { seekOnStart = msec; }

    public int getCurrentState() { return currentState; }

    public ImageView getFullscreenButton() { return fullscreenButton; }

    public ImageView getBackButton() { return backButton; }

    public TextView getTitleTextView() { return titleTextView; }

    public View getStartButton() { return startButton; }

    public boolean isIfCurrentIsFullscreen() { return ifCurrentIsFullscreen; }

    public GSYVideoPlayer getFullWindowPlayer() { return fullWindowPlayer; }

    public GSYVideoPlayer getCurrentPlayer() {
        return fullWindowPlayer != null ? fullWindowPlayer : (GSYVideoPlayer) this;
    }

    private IjkMediaPlayer media() {
        GSYVideoManager m = GSYVideoManager.instance();
        return m.listener() == this ? m.getMediaPlayer() : null;
    }

    public int getDuration() {
        IjkMediaPlayer mp = media();
        return mp == null ? 0 : (int) mp.getDuration();
    }

    public int getCurrentPositionWhenPlaying() {
        IjkMediaPlayer mp = media();
        boolean active = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE;
        return active && mp != null ? (int) mp.getCurrentPosition() : 0;
    }

    public void startPlayLogic() {
        if (url.isEmpty()) {
            fire(CallBack.START_ERROR, this);
            return;
        }
        fire(CallBack.START_PREPARED, this);
        GSYVideoManager.instance().prepare(url, this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    private void clickStart() {
        IjkMediaPlayer mp = media();
        if (currentState == CURRENT_STATE_PLAYING && mp != null) {
            fire(CallBack.STOP, this);
            mp.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE && mp != null) {
            fire(CallBack.RESUME, this);
            mp.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (currentState != CURRENT_STATE_PREPAREING) {
            fire(CallBack.START_ICON, this);
            startPlayLogic();
        }
    }

    /** Called by GSYVideoManager when its player is prepared. */
    public void onPrepared() {
        IjkMediaPlayer mp = media();
        if (mp == null) return;
        fire(CallBack.PREPARED, this);
        if (seekOnStart > 0) {
            mp.seekTo(seekOnStart);
            seekOnStart = 0;
        }
        if (startAfterPrepared) mp.start();
        setStateAndUi(startAfterPrepared ? CURRENT_STATE_PLAYING : CURRENT_STATE_PAUSE);
    }

    public void onAutoCompletion() {
        fire(CallBack.AUTO_COMPLETE, this);
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    /**
     * Only the error state is set here and no callback is fired, unlike the library, which also
     * reports the error to the VideoAllCallBack.
     */
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    /** Back to the start state once the shared player is released. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onVideoPause() {
        IjkMediaPlayer mp = media();
        if (currentState == CURRENT_STATE_PLAYING && mp != null) {
            mp.pause();
            pausedByLifecycle = true;
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume(boolean seek) {
        IjkMediaPlayer mp = media();
        if (pausedByLifecycle && currentState == CURRENT_STATE_PAUSE && mp != null) {
            mp.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        pausedByLifecycle = false;
    }

    public void release() {
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.releaseAllVideos();
        else setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void setStateAndUi(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        boolean idle = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR;
        thumbContainer.setVisibility(idle ? VISIBLE : GONE);
    }

    /** Opens a copy of this player over the activity's content; it takes over the playback. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null || fullWindowPlayer != null) return fullWindowPlayer;
        GSYVideoPlayer full;
        try {
            full = (GSYVideoPlayer) getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            try {
                full = (GSYVideoPlayer) getClass().getConstructor(Context.class).newInstance(activity);
            } catch (ReflectiveOperationException e2) {
                return null;
            }
        }
        full.ifCurrentIsFullscreen = true;
        full.smallPlayer = this;
        copyTo(full);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only the platform action bar is hidden, and closeFullWindow never shows it again,
        // whereas the library hides the AppCompat support action bar and shows it again on leaving
        // full window.
        if (actionBar && activity.getActionBar() != null) activity.getActionBar().hide();
        fullWindowPlayer = full;
        GSYVideoManager m = GSYVideoManager.instance();
        if (m.listener() == this) m.setListener(full);
        m.setFullWindow(full);
        fire(CallBack.ENTER_FULL, full);
        return full;
    }

    private void copyTo(GSYBaseVideoPlayer other) {
        other.setUp(url, cacheWithPlay, title);
        other.videoAllCallBack = videoAllCallBack;
        other.lockClickListener = lockClickListener;
        other.progressListener = progressListener;
        other.startAfterPrepared = startAfterPrepared;
        other.playTag = playTag;
        other.seekOnStart = seekOnStart;
        other.setStateAndUi(currentState);
    }

    /** Closes this full-window player, handing the playback back to the player it came from. */
    public void closeFullWindow() {
        GSYBaseVideoPlayer small = smallPlayer;
        Activity activity = activityOf(getContext());
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        GSYVideoManager m = GSYVideoManager.instance();
        m.setFullWindow(null);
        if (small == null) return;
        small.fullWindowPlayer = null;
        small.setStateAndUi(currentState);
        small.pausedByLifecycle = pausedByLifecycle;
        if (m.listener() == this) m.setListener(small);
        small.fire(CallBack.QUIT_FULL, small);
    }

    public boolean isInActivityOf(Context context) {
        return activityOf(getContext()) == activityOf(context);
    }

    /** Turns full window in landscape and back in portrait. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        // orientationUtils is not used here, whereas the library enables it again on returning to
        // portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullWindowPlayer == null) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (fullWindowPlayer != null) {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private enum CallBack { START_PREPARED, PREPARED, START_ICON, START_ERROR, STOP, RESUME, AUTO_COMPLETE, ENTER_FULL, QUIT_FULL }

    private void fire(CallBack event, GSYBaseVideoPlayer player) {
        VideoAllCallBack cb = videoAllCallBack;
        if (cb == null) return;
        Object[] objects = {title, player};
        switch (event) {
            case START_PREPARED: cb.onStartPrepared(url, objects); break;
            case PREPARED: cb.onPrepared(url, objects); break;
            case START_ICON: cb.onClickStartIcon(url, objects); break;
            case START_ERROR: cb.onClickStartError(url, objects); break;
            case STOP: cb.onClickStop(url, objects); break;
            case RESUME: cb.onClickResume(url, objects); break;
            case AUTO_COMPLETE: cb.onAutoComplete(url, objects); break;
            case ENTER_FULL: cb.onEnterFullscreen(url, objects); break;
            default: cb.onQuitFullscreen(url, objects); break;
        }
    }
}
