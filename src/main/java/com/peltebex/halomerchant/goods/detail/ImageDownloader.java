/*
 * Fetches a list of goods images one after another into a folder under the app cache directory,
 * and decodes each file into a Bitmap that is appended to bitmaps in list order. A shared index
 * walks the list: each file that finishes downloading or is already present advances it and starts
 * the next, and the last one fires onAllCompleted. Progress, connection and error events go to the
 * Callback, and an error ends the sequence. release pauses the task, recycles the bitmaps and
 * resets everything, and start calls it first.
 */
package com.peltebex.halomerchant.goods.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.log.Logger;
import com.peltebex.halomerchant.goods.bean.GoodsDetailImageItem;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageDownloader {

    /**
     * Bitmaps in item order; an entry is null when BitmapFactory cannot decode the file, and the
     * list itself is null after release.
     */
    public List<Bitmap> bitmaps;
    private List<GoodsDetailImageItem> items;
    private Callback listener;
    private BaseDownloadTask downloadTask;
    private String picFolder = "/GoodsPic";
    public interface Callback {
        void onAllCompleted(BaseDownloadTask task);
        void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);
        void onConnected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes);
        void onError(BaseDownloadTask task, Throwable e);
    }

    public String getPicDirPath(Context context) {
        return context.getCacheDir() + picFolder;
    }

    /**
     * True only when the file exists and its canonical path lies inside the picture folder, so a
     * name such as ../x.jpg never counts as present.
     */
    public boolean isDownloaded(Context context, String name) {
        String targetFilePath = getPicDirPath(context) + "/" + name;
        File file = new File(targetFilePath);
        if (isInsidePicDir(context, file) && file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * items must hold at least one entry, since the first one is read at once. The preceding
     * release stops any earlier run, clears the list passed to that earlier call and sets index
     * back to 0.
     */
    public void start(final Context context, List<GoodsDetailImageItem> items, Callback listener) {
        release();
        this.items = items;
        this.listener = listener;
        bitmaps = new ArrayList<>();
        download(context, this.items.get(index).src_url, this.items.get(index).title);
    }

    /**
     * The path must start with the folder path plus a separator, so neither the folder itself nor
     * a sibling such as /GoodsPicOld counts as inside; an IOException while resolving also counts
     * as outside.
     */
    private boolean isInsidePicDir(Context context, File file) {
        try {
            String base = new File(getPicDirPath(context)).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void download(final Context context, String url, String name) {
        final String targetFilePath = getPicDirPath(context) + "/" + name;
        Logger.e("downloadGoodsPic", targetFilePath);
        // A rejected name is reported through onError, possibly with a null task, and ends the
        // sequence without trying later items.
        if (!isInsidePicDir(context, new File(targetFilePath))) {
            if (listener != null) {
                listener.onError(downloadTask, new IllegalArgumentException("Invalid file name: " + name));
            }
            return;
        }
        boolean isDownloaded = isDownloaded(context, name);
        if (isDownloaded) {
            Logger.e("downloadGoodsPic", "has completed");
            // After release these fields are null, so work still finishing for a stopped run
            // returns without touching anything.
            if (bitmaps == null || listener == null || items == null) return;
            bitmaps.add(BitmapFactory.decodeFile(targetFilePath));
            // index names the file just decoded; with three items the run ends once index reaches
            // 2, and otherwise it moves to the next entry.
            if (index >= items.size() - 1) {
                if (listener != null) {
                    listener.onAllCompleted(downloadTask);
                }
            } else {
                index++;
                // Cached files are handled by direct recursion, so when all n files are cached,
                // start leads to n nested download calls and onAllCompleted fires before start
                // returns.
                download(context, items.get(index).src_url, items.get(index).title);
            }
        } else {
            downloadTask = FileDownloader.getImpl().create(url)
                    .setPath(targetFilePath)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void started(BaseDownloadTask task) {
                        }

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            Logger.e("downloadGoodsPic", "" + soFarBytes);
                            if (listener != null) {
                                listener.onProgress(task, soFarBytes, totalBytes);
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            Logger.e("downloadGoodsPic", "completed");
                            if (bitmaps == null || listener == null || items == null) return;
                            bitmaps.add(BitmapFactory.decodeFile(targetFilePath));
                            if (index >= items.size() - 1) {
                                if (listener != null) {
                                    listener.onAllCompleted(task);
                                }
                            } else {
                                index++;
                                download(context, items.get(index).src_url, items.get(index).title);
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                            Logger.e("downloadGoodsPic", "connected");
                            if (listener != null) {
                                listener.onConnected(task, etag, isContinue, soFarBytes, totalBytes);
                            }
                        }

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // A failed download leaves index where it is and requests nothing
                            // further.
                            if (listener != null) {
                                listener.onError(task, e);
                            }
                        }
                    });
            downloadTask.start();
        }
    }

    private int index = 0;

    /**
     * Each step checks for null first, so repeated calls do nothing extra. items.clear() empties
     * the caller's own list object, and the recycled bitmaps must not be drawn afterwards.
     */
    public void release() {
        if (downloadTask != null) {
            downloadTask.pause();
            downloadTask = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled()) {
                    bitmaps.get(i).recycle();
                }
            }
            bitmaps.clear();
            bitmaps = null;
        }
        if (listener != null) {
            listener = null;
        }
        index = 0;
    }
}
