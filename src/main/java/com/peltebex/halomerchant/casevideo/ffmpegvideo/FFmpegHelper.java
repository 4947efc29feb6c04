/*
 * Wraps the libffmpeg binary to draw an image onto a video and re-encode it. Each stage is
 * reported to the caller's Handler as a Message whose what is MSG_START, MSG_PROGRESS, MSG_SUCCESS
 * or MSG_FAILURE; start, progress and success carry milliseconds in arg1. One shared instance
 * comes from getInstance, and its constructor starts loading the binary, clearing supported if
 * that fails. compressVideo checks that flag, reads the source duration with MediaPlayer, builds
 * arguments with FFmpegCommandBuilder and hands them to FFmpeg.execute. The static frame helpers
 * use none of this state, and release stops running processes.
 */
package com.peltebex.halomerchant.casevideo.ffmpegvideo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.common.log.Logger;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import library.ui.file.FileUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;

import java.io.File;

/**
 * 视频压缩工具
 */
public class FFmpegHelper {
    /**
     * Single shared helper: getInstance creates it once, and later calls return it with the
     * Context they were given.
     */
    private static FFmpegHelper instance;
    /**
     * Static, so each construction overwrites it with the instance returned by FFmpeg.getInstance
     * for the application context.
     */
    private static FFmpeg ffmpeg;
    private Context context;
    /**
     * Starts true and is only ever set to false, by a failed or unsupported binary load. Because
     * failure can arrive through the load callback, the flag may change after the constructor has
     * returned.
     */
    private boolean supported = true;

    /**
     * 开始执行视频合成
     */
    public static final int MSG_START = 4369;
    /**
     * 视频合成成功
     */
    public static final int MSG_SUCCESS = 8738;
    /**
     * 视频合成失败
     */
    public static final int MSG_FAILURE = 13107;
    /**
     * 视频合成进度
     */
    public static final int MSG_PROGRESS = 17476;

    public FFmpegHelper(Context context) {
        this.context = context;
        ffmpeg = FFmpeg.getInstance(context.getApplicationContext());
        loadFFmpeg();
    }

    /**
     * The latest caller's Context is kept for dialogs and MediaPlayer.
     */
    public static FFmpegHelper getInstance(Context context) {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner one stops two threads that both saw null from each building a helper.
        if (instance == null) {
            synchronized (FFmpegHelper.class) {
                if (instance == null) {
                    instance = new FFmpegHelper(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    private void loadFFmpeg() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    supported = false;
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
            supported = false;
        }
    }

    /**
     * Built on the latest Context passed to getInstance. The dialog is not cancelable, so only the
     * OK button closes it, and that button's listener does nothing else.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("设备不支持该功能")
                .setMessage("该设备暂不支持处理视频")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    /**
     * Checks run in this order. On an unsupported device it sends MSG_FAILURE and shows the
     * dialog. If any path or videoSize is empty, or handler is null, it shows a toast and sends no
     * message. If the source cannot be opened, it sends MSG_FAILURE. Because bmpPath must be
     * non-empty, the builder's compress-only branch is never reached from here.
     */
    public void compressVideo(String bmpPath, String srcPath, String outPath, String videoSize, Handler handler) {
        if (!supported) {
            Message msg = new Message();
            msg.what = MSG_FAILURE;
            handler.sendMessage(msg);
            showUnsupportedDialog();
            return;
        }
        if (TextUtils.isEmpty(bmpPath) || TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(outPath) || TextUtils.isEmpty(videoSize) || handler == null) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "参数不全");
            return;
        }
        //从文件中读取视频时长
        File videoFile = new File(srcPath);
        // MediaPlayer.create returns null when the file cannot be played; that is the only check
        // on the source before FFmpeg runs.
        MediaPlayer mp = MediaPlayer.create(context, Uri.fromFile(videoFile));
        if (mp == null) {
            Message msg = new Message();
            msg.what = MSG_FAILURE;
            handler.sendMessage(msg);
            return;
        }
        // The duration is in milliseconds, and the player is released at once because only this
        // value is needed. It is sent as an int arg1, for example 90000 for a 1.5-minute clip.
        final long duration = mp.getDuration();
        mp.release();

        String[] command = FFmpegCommandBuilder.buildCommand(bmpPath, srcPath, outPath, videoSize, duration);
        // A compress started while another runs throws and is caught below, where that call sends
        // MSG_FAILURE.
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Logger.print("FFmpegLog LOGCAT", new Object[]{"FFmpeg 命令行执行失败..." + s});
                    Message msg = new Message();
                    msg.what = MSG_FAILURE;
                    handler.sendMessage(msg);
                }

                @Override
                public void onSuccess(String s) {
                    Logger.print("FFmpegLog LOGCAT", new Object[]{"FFmpeg 命令行执行成功..."});
                    Message msg = new Message();
                    msg.what = MSG_SUCCESS;
                    // Repeats the source duration so that MSG_SUCCESS carries the same total as
                    // MSG_START, against which MSG_PROGRESS times can be compared.
                    msg.arg1 = (int) duration;
                    handler.sendMessage(msg);
                }

                @Override
                public void onProgress(String s) {
                    //如果返回了时间信息，开始做处理
                    if (s.contains("time=")) {
                        String time = s.substring(s.indexOf("time="), s.length());
                        String out = time.substring(5, 16);
                        String[] timeGroup = out.split(":");
                        // Only an hh:mm:ss.xx shape with three colon-separated parts is converted;
                        // the last field's hundredths times 10 gives milliseconds. Any other shape
                        // sends no message.
                        if (timeGroup.length == 3) {
                            String[] timeGroup_ss = timeGroup[2].split("\\.");
                            // For "00:01:02.50" this gives 0 + 60000 + 2000 + 500 = 62500.
                            long totalTime = Long.parseLong(timeGroup[0]) * 60 * 60 * 1000 + Long.parseLong(timeGroup[1]) * 60 * 1000 + Long.parseLong(timeGroup_ss[0]) * 1000 + Long.parseLong(timeGroup_ss[1]) * 10;
                            Message msg = new Message();
                            msg.what = MSG_PROGRESS;
                            msg.arg1 = (int) totalTime;
                            handler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void onStart() {
                    Logger.print("FFmpegLog LOGCAT", new Object[]{"FFmpeg 命令行开始执行了..."});
                    Message msg = new Message();
                    msg.what = MSG_START;
                    msg.arg1 = (int) duration;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFinish() {
                    // On FFmpeg process finish
                    Log.d("FFmpegLog LOGCAT", "FFmpeg 命令行执行完成...");

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
            Message msg = new Message();
            msg.what = MSG_FAILURE;
            handler.sendMessage(msg);
        }
    }

    /**
     * ImageView 显示视频一帧
     */
    public static Bitmap setVideoFrame(ImageView imageView, String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path) && FileUtil.exists(path)) {
            try {
                media.setDataSource(path);
                bitmap = media.getFrameAtTime();
                imageView.setImageBitmap(bitmap);
            } finally {
                // release() declares IOException from API 29 on.
                try { media.release(); } catch (Exception ignored) { }
            }
        }
        return bitmap;
    }

    /**
     * 获取视频一帧
     */
    public static Bitmap getVideoFrame(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path) && FileUtil.exists(path)) {
            try {
                media.setDataSource(path);
                bitmap = media.getFrameAtTime();
            } finally {
                try { media.release(); } catch (Exception ignored) { }
            }
        }
        return bitmap;
    }

    /**
     * Kills any running FFmpeg process and drops the Context. The shared instance survives, and
     * the next getInstance call supplies a new Context.
     */
    public void release() {
        if (ffmpeg != null) ffmpeg.killRunningProcesses();
        context = null;
    }
}
