/*
 * Runs on a background thread to rewrite a list of bitmaps as JPEG files in the share temp
 * directory and have the media scanner index them. It empties that directory and its gallery rows,
 * reverses the list in place, saves each bitmap, then hands every path to a ScanCompletedListener.
 */
package com.peltebex.halomerchant.sharepics.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.util.Collections;
import java.util.List;

final class SaveAndScanTask implements Runnable {
    final Context context;
    final List bitmaps;

    SaveAndScanTask(Context context, List bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        // Emptying first removes the previous batch's files and their gallery rows before the new
        // files are written.
        ShareImageUtil.clearShareTemp(context);

        String shareDir = ShareImageUtil.getShareTempDir(context);

        String[] paths = new String[bitmaps.size()];
        String[] mimeTypes = new String[bitmaps.size()];
        // Reverses the caller's own list, so the last bitmap given is written and scanned first.
        Collections.reverse(bitmaps);

        for (int i = 0; i < bitmaps.size(); i++) {
            paths[i] = ShareImageUtil.saveBitmapToFile(shareDir, (Bitmap) bitmaps.get(i));
            mimeTypes[i] = "image/*";
        }

        // 图片压缩后通知多媒体库扫描到相册
        MediaScannerConnection.scanFile(context, paths, mimeTypes, new ScanCompletedListener(this, paths));
    }
}
