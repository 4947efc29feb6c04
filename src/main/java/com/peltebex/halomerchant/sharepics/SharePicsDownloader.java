/*
 * Downloads a list of images one at a time into a SharePics folder under the app cache, naming
 * each file by the MD5 of its URL plus ".jpg". start() calls downloadNext, which skips the current
 * image when both a MediaStore entry and the cache file exist, and otherwise starts a
 * FileDownloader task for it. Each skip or completion advances the shared index and recurses,
 * until the last image triggers onComplete. A download error stops the chain through onError. The
 * index is never reset, so a second start() carries on from where the index stands, and the image
 * list must be non-empty because index 0 is read at once.
 */
package com.peltebex.halomerchant.sharepics;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.peltebex.halomerchant.basebean.ImageBean;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;

import library.ui.file.FileUtil;

import tencent.tls.tools.MD5;

/**
 * 图片下载器
 */

public class SharePicsDownloader {

    private List<ImageBean> images;
    public String cacheDir;
    private DownloadListener listener;
    /**
     * Position of the image being handled; it advances only after a skip or a completed download.
     */
    private int index = 0;
    private Context context;

    /**
     * Builds the same path that downloadNext writes to, so callers can find a downloaded file: a
     * URL maps to <cache>/SharePics/<md5 of url>.jpg.
     */
    public static String getCachePath(Context mContext, String url) {
        return mContext.getCacheDir().getAbsolutePath() + "/SharePics/" + MD5.toMD5(url) + ".jpg";
    }

    public SharePicsDownloader(Context mContext, List<ImageBean> images, DownloadListener listener) {
        // Ends with a slash, so downloadNext can append the file name directly.
        cacheDir = mContext.getCacheDir().getAbsolutePath() + "/SharePics/";
        this.images = images;
        this.listener = listener;
        context = mContext;
    }

    public void start() {
        downloadNext();
    }

    /**
     * 接口
     */
    public interface DownloadListener {
        void onComplete();

        void onError(Throwable e);
    }

    /**
     * 查询图片是否已经下载
     */
    private String queryDownloadedPath(ImageBean item) {
        String[] sIconProjection = new String[]{
                MediaStore.Images.Media.DATA
        };

        ContentResolver contentResolver = context.getContentResolver();
        // Looks for an external gallery image whose DESCRIPTION equals the MD5 of the image's src,
        // and returns the DATA path of the first match, or null when none match.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sIconProjection, MediaStore.Images.Media.DESCRIPTION + " = ?", new String[]{MD5.toMD5(item.src)}, null);

        if (cursor.moveToFirst()) {
            String path = cursor.getString(0);
            Log.e("checkImageHasDownLoad", path);
            cursor.close();
            return path;
        }
        cursor.close();
        return null;
    }

    private void downloadNext() {
        String url = images.get(index).src;
        String fileName = MD5.toMD5(images.get(index).src) + ".jpg";


        // Both a gallery record and the cache file are needed to skip; if either is missing, the
        // image is downloaded again to the cache path.
        if (queryDownloadedPath(images.get(index)) != null && FileUtil.isFileExist(cacheDir + fileName)) {
            //已经下载了
            if (index >= images.size() - 1) {
                //最后一张了
                listener.onComplete();
            } else {
                // Advances and recurses synchronously, so a run of already-present images costs
                // one nested call per image.
                index++;
                downloadNext();
            }

        } else {
            //开始下载
            FileDownloader.getImpl().create(url)
                    .setPath(cacheDir + fileName)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void completed(BaseDownloadTask task) {

                            // Same last-index test as the skip branch: with 3 images, the
                            // completion at index 2 calls onComplete instead of recursing.
                            if (index >= images.size() - 1) {
                                listener.onComplete();
                            } else {
                                index++;
                                downloadNext();
                            }
                        }

                        // The progress-style callbacks do nothing; only completed and error drive
                        // the chain.
                        @Override
                        protected void started(BaseDownloadTask task) {

                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // An error ends the chain, and the index stays on the failed image.
                            listener.onError(e);
                        }
                    }).start();
        }

    }
}
