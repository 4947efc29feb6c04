package fm.jiecao.jcvideoplayer_lib;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for JieCaoVideoPlayer's media manager: one shared IjkMediaPlayer (the ijkplayer
 * stand-in) for the player that is playing, whose state it reports back to that player.
 */
public class JCMediaManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener {
    private static JCMediaManager instance;
    public IjkMediaPlayer mediaPlayer;
    JCVideoPlayer listener;

    public static synchronized JCMediaManager instance() {
        if (instance == null) instance = new JCMediaManager();
        return instance;
    }

    /**
     * Creates and prepares the player on the calling thread, unlike JieCaoVideoPlayer's media
     * manager, which does this work on its own handler thread.
     */
    void prepare(String url, JCVideoPlayer player) {
        releaseMediaPlayer();
        listener = player;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(mediaPlayer, 1, 0);
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        listener = null;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        mp.start();
        if (listener != null) listener.setState(JCVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (listener != null) listener.onAutoCompletion();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (listener != null) listener.setState(JCVideoPlayer.CURRENT_STATE_ERROR);
        return true;
    }
}
