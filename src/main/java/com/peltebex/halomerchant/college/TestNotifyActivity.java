/*
 * Plays a fixed test track through the shared AudioPlayer and shows a playback bar for it. The
 * activity binds to PlayService while setting up its views. Only after the connection callback
 * fires does it build the PlayBarView over the bottom frame, register that bar with AudioPlayer,
 * and register itself with PlaybackNotifier. onDestroy undoes those registrations and unbinds.
 */
package com.peltebex.halomerchant.college;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.college.musicplayer.view.PlayBarView;
import com.peltebex.halomerchant.college.musicplayer.model.Music;
import com.peltebex.halomerchant.college.musicplayer.service.AudioPlayer;
import com.peltebex.halomerchant.college.musicplayer.service.PlayService;
import com.peltebex.halomerchant.college.musicplayer.service.PlaybackNotifier;

public class TestNotifyActivity extends HaloBaseHttpAppActivity implements PlaybackNotifier.PlaybackListener {
    private PlayBarView playBar;
    private ServiceConnection serviceConnection;
    protected PlayService playService;// 连接服务
    private FrameLayout playBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the hardware volume keys to the music stream while this screen is in front, so
        // they change playback volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_test_notify);
    }

    @Override
    public void initView() {
        playBarLayout = (FrameLayout) findViewById(R.id.fl_play_bar);
        playBarLayout.setOnClickListener(this);


        ViewUtil.findView(rootView, R.id.tvTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh Music with a fixed title, artist, duration (10730) and
                // stream path, and passes it to the AudioPlayer singleton; until the service
                // connects, no play bar is registered to reflect it.
                Music music = new Music();
                music.setTitle("李四");
                music.setArtist("你好");
                music.setDuration(10730);
                music.setPath("https://media.example/wedding/Fu5wBcj_3xdGB4NtU6bNPpEhnXN_.mp3?e=1519992397&token=YOUR_ACCESS_TOKEN");
                AudioPlayer.getInstance().play(music);
            }
        });

        bindPlayService();

    }

    /**
     * 绑定播放服务
     */
    private void bindPlayService() {
        // BIND_AUTO_CREATE creates PlayService if it is not already running; the connection object
        // is kept in a field because onDestroy must pass the same object to unbindService.
        Intent intent = new Intent();
        intent.setClass(TestNotifyActivity.this, PlayService.class);
        serviceConnection = new PlayServiceConnection();
        this.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    protected void initPlayBar() {
        // Called only from onServiceConnected, so playBar stays null and nothing is registered
        // until the service is bound.
        playBar = new PlayBarView(playBarLayout);
        AudioPlayer.getInstance().addListener(playBar);//添加底部音频控制条
        PlaybackNotifier.getInstance().setListener((TestNotifyActivity.this));//注册

    }


    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initPlayBar, then unbinds; the null check covers a
        // destroy before bindPlayService ran.
        AudioPlayer.getInstance().removeListener(playBar);
        PlaybackNotifier.getInstance().setListener((PlaybackNotifier.PlaybackListener) null);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onPlaybackPosition(long l) {

    }


    private class PlayServiceConnection implements ServiceConnection {
        /**
         * 连接成功
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder is PlayService's local PlayBinder, which holds only when
            // the service runs in this process.
            playService = ((PlayService.PlayBinder) service).getService();
            initPlayBar();

        }

        /**
         * 连接断开
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; playService keeps its last value and both listeners stay registered until
            // onDestroy.
            Log.e(getClass().getSimpleName(), "service disconnected");
        }
    }


}
