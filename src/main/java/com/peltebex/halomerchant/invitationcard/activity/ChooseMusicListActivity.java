/*
 * Shows a server-fetched list of background music for an invitation, previews the selected track
 * through a bound MusicService, and saves the choice. initParams starts and binds the service,
 * initView hooks the adapter's selection callback, and setupContent reads the invitation and
 * current music ids. loadData then requests the list, and onSuccess2 marks the initial selection.
 * Each selection updates musicId and musicUrl and plays through the handler, or pauses when the
 * item has no URL. The save button posts the chosen id, broadcasts the change and closes after a
 * short delay; onPause pauses playback and onDestroy releases it and unbinds.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.invitationcard.adapter.MusicAdapter;
import com.peltebex.halomerchant.invitationcard.bean.MusicBean;
import com.peltebex.halomerchant.invitationcard.bean.MusicBeanDataList;
import com.peltebex.halomerchant.invitationcard.service.MusicService;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;

public class ChooseMusicListActivity extends HaloBaseHttpAppActivity {


    private static final String EXTRA_INVITATION_ID = "invitation_id";

    private static final String EXTRA_MUSIC_ID = "music_id";

    public static final String EXTRA_CHOOSE_MUSIC_ID = "choose_music_id";

    private RecyclerView recyclerView;

    private MusicAdapter adapter;

    /**
     * The adapter receives this same list instance, so later updates clear and refill it in place
     * and then notify the adapter rather than building a new list.
     */
    private List<MusicBeanDataList> musicList = new ArrayList<>();
    private String invitationId;
    private String musicId;
    /**
     * URL of the most recently selected item; the handler reads it when MSG_PLAY_MUSIC is
     * processed, so it must be assigned before the message is sent.
     */
    private String musicUrl;

    //更新选择的音乐
    private static final String REQUEST_CHOOSE_MUSIC_TAG = "request_choose_music";
    //请求音乐列表
    private static final String REQUEST_MUSIC_LIST_DATA_TAG = "request_music_list_data";

    private static final int MSG_PLAY_MUSIC = 0x0000;

    private ServiceConnection serviceConnection;
    /**
     * Null until the service connects and again after it disconnects; playMusic, pauseMusic and
     * releaseMusic all check it before use.
     */
    private MusicService.MusicBinder musicBinder;

    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the activity; playback is deferred to a later turn of that loop instead of running
     * inside the adapter callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLAY_MUSIC) {
                playMusic(musicUrl);
            }
        }
    };

    public static void startChooseMusicList(Activity activity, String inviteId, String musicId) {
        Intent starter = new Intent(activity, ChooseMusicListActivity.class);
        starter.putExtra(EXTRA_INVITATION_ID, inviteId);
        starter.putExtra(EXTRA_MUSIC_ID, musicId);
        activity.startActivity(starter);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_music_list);
        findViewById(R.id.topBarRightTitle).setOnClickListener(this);
        // The binder is cast to MusicService.MusicBinder, so the service must return that type
        // from its bind call.
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicBinder = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder bind) {
                musicBinder = (MusicService.MusicBinder) bind;
            }
        };
        // Binding is asynchronous, so musicBinder can still be null when the first selection
        // arrives; playMusic then skips playback without an error.
        bindMusicService();
    }

    private void bindMusicService() {
        // 启动并绑定到这个服务
        Intent serviceIntent = new Intent(this, MusicService.class);

        // The service is started as well as bound, so it is not tied only to this binding.
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void initView() {
        recyclerView = ViewUtil.findView(rootView, R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MusicAdapter(this, musicList, recyclerView);
        recyclerView.setAdapter(adapter);
        setMusicSelectListener();
    }

    private void setMusicSelectListener() {
        adapter.setListener(new MusicAdapter.OnMusicSelectedListener() {
            @Override
            public void onMusicSelected(MusicBeanDataList item) {
                if (item != null) {
                    // An item with an empty id leaves the previous musicId in place, so saving
                    // still sends the last valid id.
                    if (!TextUtils.isEmpty(item.id)) {
                        musicId = item.id;
                    }
                    // An item without a URL pauses whatever is playing rather than leaving the
                    // previous track running.
                    if (!TextUtils.isEmpty(item.music_url)) {
                        musicUrl = item.music_url;
                        handler.sendEmptyMessage(MSG_PLAY_MUSIC);
                    } else {
                        pauseMusic(true);
                    }
                }
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText("选择音乐");
        rightTitleView.setText(getResources().getString(R.string.save));
        invitationId = getIntent().getStringExtra(EXTRA_INVITATION_ID);
        // This caller-supplied id is compared against the fetched list in onSuccess2 to decide
        // which row starts out selected.
        musicId = getIntent().getStringExtra(EXTRA_MUSIC_ID);
    }


    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        requestMusicList(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.topBarRightTitle) {
            showLoadingDialog("正在设置音乐。。。");
            requestChooseMusic(true, invitationId, musicId);
        }
    }

    private void requestMusicList(boolean isBackground) {
        // Always asks for page 1 with 100 entries, so only the first 100 tracks the server returns
        // can be shown.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", "1")
                .add("per_page", "100")
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, 3002, 5004,
                REQUEST_MUSIC_LIST_DATA_TAG, entity, ApiConfig.INVITATION_MUSIC_URL, MusicBean.class, this);
    }

    private void requestChooseMusic(boolean isBackground, String inviteId, String musicId) {
        rightTitleView.setEnabled(false);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", inviteId)
                .add("music_id", musicId)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2004, 4001, REQUEST_CHOOSE_MUSIC_TAG, entity,
                ApiConfig.INVITATION_UPDATE_MUSIC_URL, BaseHaloBean.class, this);
    }


    @Override
    public void onSuccess2(String method, int statusCode, String message, BaseHaloBean result) {
        super.onSuccess2(method, statusCode, message, result);

        if (REQUEST_MUSIC_LIST_DATA_TAG.equals(method)) {
            hideLoading();
            MusicBean bean = (MusicBean) result;
            if ("1".equals(bean.iRet)) {
                if (bean.data == null) {
                    return;
                }

                // An empty result leaves the list that is already displayed unchanged.
                if (ListUtils.sizeOf(bean.data.list) > 0) {
                    musicList.clear();
                    // The ids are collected so the code can tell whether musicId occurs in the
                    // list. For example, with musicId "7" and ids ["3","5"], no row matches and
                    // the first row is selected instead.
                    List ids = new ArrayList();
                    for (int i = 0; i < bean.data.list.size(); i++) {
                        ids.add(bean.data.list.get(i).id);
                        if (musicId.equals(bean.data.list.get(i).id)) {
                            bean.data.list.get(i).isSelected = true;
                        }
                    }
                    if (!ids.contains(musicId)) {
                        bean.data.list.get(0).isSelected = true;
                    }
                    musicList.addAll(bean.data.list);
                    // The selection state is handed to the adapter before it is told the data
                    // changed, so the rows draw with the correct highlight.
                    adapter.updateSelection(musicList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(this, bean.info);
            }
            //更新音乐
        } else if (REQUEST_CHOOSE_MUSIC_TAG.equals(method)) {
            // On success the button is re-enabled and two broadcasts go out: one carries the new
            // music id and one reports that the page info changed. The dialog is hidden, the toast
            // shown and the screen closed only 800 ms later.
            if ("1".equals(result.iRet)) {
                rightTitleView.setEnabled(true);
                BroadcastManager.getInstance().sendBroadcast(ChooseMusicListActivity.this, "refresh_music_id", (Object) musicId);
                BroadcastManager.getInstance().sendBroadcast(ChooseMusicListActivity.this, "invitation_card_page_info_is_changed");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtil.show(ChooseMusicListActivity.this, result.info);
                        finish();
                    }
                }, 800);
            } else {
                hideDialog();
                rightTitleView.setEnabled(true);
                ToastUtil.show(ChooseMusicListActivity.this, result.info);
            }
        }
    }

    @Override
    public void onComplete2(String method, int statusCode, String message, BaseHaloBean result) {
        super.onComplete2(method, statusCode, message, result);
        // Re-enables the save button once the request finishes, which lets the user retry after a
        // failure.
        rightTitleView.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground, including while it is
        // finishing after a save.
        pauseMusic(true);
    }

    @Override
    protected void onDestroy() {
        // 解除服务跟界面的绑定
        releaseMusic();
        super.onDestroy();
    }

    // 播放选中的音乐（纯数字的地址不播放）
    private void playMusic(String musicUrl) {
        // URLs made only of digits are not played; for example, "12345" is skipped, while a
        // regular http URL is passed to the binder.
        if (musicBinder != null && !TextUtils.isDigitsOnly(musicUrl)) {
            musicBinder.play(musicUrl, ChooseMusicListActivity.this);
        }
    }

    // 暂停播放
    private void pauseMusic(boolean interrupt) {
        if (musicBinder != null) {
            musicBinder.pause(interrupt);
        }
    }

    // 释放播放资源并解绑服务
    private void releaseMusic() {
        // Unbinding happens only while a binder is held, that is, only after onServiceConnected
        // ran and before any disconnect.
        if (musicBinder != null) {
            musicBinder.release();
            unbindService(serviceConnection);
        }
    }
}
