package com.peltebex.halomerchant.casevideo.view;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import cn.jzvd.b_2;
import cn.jzvd.c_2;
import cn.jzvd.h;

/**
 * Plays an asset file through MediaPlayer. This object registers itself as every listener. Each
 * event is forwarded by posting a runnable to c_2.a().n, and that runnable rechecks h.c() for null
 * because it may be gone by then.
 */
public class SystemMediaPlayer extends b_2
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {

    public MediaPlayer mediaPlayer;

    /**
     * Every method except e() dereferences mediaPlayer and so requires b() to have run first.
     */
    public void a() {
        mediaPlayer.start();
    }

    public void b() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // The data source a must be an AssetFileDescriptor. The offset and length pick the
            // asset out of its containing file. Any other type throws inside the try, is printed,
            // and leaves the player unprepared.
            AssetFileDescriptor ad = (AssetFileDescriptor) a;
            mediaPlayer.setDataSource(ad.getFileDescriptor(), ad.getStartOffset(), ad.getLength());
            // Preparation is asynchronous, so playback starts in onPrepared, not here.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        mediaPlayer.pause();
    }

    @Override
    public boolean d() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void a(long time) {
        // MediaPlayer seeks in int milliseconds. Times past Integer.MAX_VALUE (about 24.8 days)
        // wrap when cast.
        mediaPlayer.seekTo((int) time);
    }

    @Override
    public void e() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public long f() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long g() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void a(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void a(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as the player is prepared. For a source whose text contains
        // "mp3" in any case, g() is called here. An audio-only source never reports
        // MEDIA_INFO_VIDEO_RENDERING_START, which is the other path to g().
        mp.start();
        if (a.toString().toLowerCase().contains("mp3")) {
            c_2.a().n.post(new Runnable() {
                @Override
                public void run() {
                    if (h.c() != null) {
                        h.c().g();
                    }
                }
            });
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        c_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (h.c() != null) {
                    h.c().o();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        c_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (h.c() != null) {
                    h.c().setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        c_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (h.c() != null) {
                    h.c().G();
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        c_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (h.c() != null) {
                    h.c().b(what, extra);
                }
            }
        });
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        c_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (h.c() != null) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        h.c().g();
                    } else {
                        h.c().a(what, extra);
                    }
                }
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is stored before posting, so j and k are already set when w() runs.
        c_2.a().j = width;
        c_2.a().k = height;

        c_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (h.c() != null) {
                    h.c().w();

                }
            }
        });
    }
}
