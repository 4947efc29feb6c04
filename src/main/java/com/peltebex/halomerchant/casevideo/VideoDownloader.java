/*
 * Downloads a video to a local folder and reports the folder and file name through a callback. The
 * constructor picks the base folder, using external storage when it is mounted and the app cache
 * otherwise, then adds "merchant/saveVideo/". start names the file from the MD5 of the video id
 * plus ".mp4". If that file already exists, start calls onSuccess immediately, on the calling
 * thread. Otherwise it queues a FileDownloader task that forwards only completion and error to the
 * callback.
 */
package com.peltebex.halomerchant.casevideo;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import library.ui.file.FileUtil;

import tencent.tls.tools.MD5;

/**
 * Description：使用 FileDownloader 实现的视频下载工具，下载指定的视频url，存入指定的文件夹中
 */

public class VideoDownloader {


    /**
     * Receives the result: onSuccess gets the folder (ending in "/") and the file name, and
     * onFailure gets the download error.
     */
    public interface DownloadCallback {
        void onSuccess(String folderPath, String fileName);

        void onFailure(Throwable e);
    }

    /**
     * Ends with a "/", so saveDir + fileName forms the full file path without another separator.
     */
    public String saveDir; //存储文件的路径
    private String url;
    private Context context;
    private String videoId;
    private DownloadCallback listener;
    /**
     * Task id returned when the download is queued, kept so cancel can pause that task; it stays 0
     * when the file already existed.
     */
    private int downloadId;

    public VideoDownloader(Context context, String url, String videoId, DownloadCallback listener) {
        File f = null;
        // Using the external root when mounted keeps downloads outside the cache; otherwise the
        // files are stored under the app's cache folder.
        if (FileUtil.isMounted()) { // Check if sd card is mounted
            f = new File(FileUtil.getRootDir(), "merchant");
        } else {
            f = new File(FileUtil.getCacheDir(context), "merchant");
        }
        this.saveDir = (f.getAbsolutePath()) + "/saveVideo/";
        this.url = url;
        this.videoId = videoId;
        this.listener = listener;
        this.context = context;
    }

    public void start() {
        downloadVideo();
    }

    private void downloadVideo() {
        // Naming by the hash of the video id gives each video one fixed file, so a second request
        // for the same id finds the earlier download.
        final String fileName = MD5.toMD5(videoId) + ".mp4";
        boolean isFileExist = FileUtil.isFileExist(saveDir + fileName);
        if (isFileExist) {
            listener.onSuccess(saveDir, fileName);
        } else {
            downloadId = FileDownloader.getImpl()
                    .create(url)
                    .setPath(saveDir + fileName)
                    .setListener(new FileDownloadListener() {

                        @Override
                        protected void started(BaseDownloadTask task) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // Passes the same folder and name as the early return, so callers
                            // handle a cached file and a fresh download the same way.
                            listener.onSuccess(saveDir, fileName);
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // The only failure path; progress, pause, retry and warning events are
                            // ignored.
                            listener.onFailure(e);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {

                        }
                    }).start();
        }
    }

    /**
     * Pauses a download still running; its callback is not called.
     */
    public void cancel() {
        FileDownloader.getImpl().pause(downloadId);
    }
}
