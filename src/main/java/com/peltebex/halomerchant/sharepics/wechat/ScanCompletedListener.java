/*
 * Counts media scanner callbacks for one batch of saved paths and, once one has arrived per path,
 * posts a ScanDoneRunnable to the UI thread of the task's context.
 */
package com.peltebex.halomerchant.sharepics.wechat;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final String[] paths;
    List<Uri> scannedUris;
    final SaveAndScanTask task;

    ScanCompletedListener(SaveAndScanTask task, String[] paths) {
        this.task = task;
        this.paths = paths;
        this.scannedUris = new ArrayList<>();
    }

    /**
     * Called once per scanned path; the task's context must be an Activity because the final step
     * casts it to reach runOnUiThread.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The number of collected uris decides when the batch is done, so with 3 paths the third
        // callback triggers the post.
        this.scannedUris.add(uri);
        // 尚未扫描完所有图片
        if (this.scannedUris.size() < this.paths.length) {
            return;
        }
        // 全部扫描完成后切换到UI线程
        ((Activity) this.task.context).runOnUiThread(new ScanDoneRunnable(this));
    }
}
