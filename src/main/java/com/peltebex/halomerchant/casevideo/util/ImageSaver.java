/*
 * Writes pictures as JPEG files into a DCIM album folder and registers each saved file with the
 * media scanner so the gallery lists it. saveBitmap writes on a new thread and posts the outcome
 * back through the main-looper handler. saveView and saveViewToImage first draw the view into a
 * white-backed bitmap with captureView. saveToAlbum instead copies an existing file synchronously
 * on the calling thread. Every stream is closed through close, which swallows the IOException.
 */
package com.peltebex.halomerchant.casevideo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 保存到相册: pictures (a bitmap, or a view drawn into one) are written as JPEG into the album
 * folder off the main thread and handed to the media scanner; the callback hears onStart,
 * then onSuccess(path) or onFailure(message), on the main thread.
 */
public class ImageSaver {

    /**
     * Bound to the main looper, so outcomes computed on the worker thread reach the callback on
     * the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract static class ImageSaveCallback {
        public abstract void onStart();

        public abstract void onSuccess(String path);

        /**
         * The default onFailure forwards to onFailed, so a subclass may override either one;
         * onFailed itself does nothing.
         */
        public void onFailure(String errorMsg) {
            onFailed(errorMsg);
        }

        public void onFailed(String errorMsg) {
        }
    }

    /**
     * 相册目录 (DCIM/halomerchant), made when missing.
     */
    public static File albumDir() {
        // albumDir is called again for every save and copy, and the folder is created together
        // with its parents whenever it is absent.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "halomerchant");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void saveBitmap(final Context context, final Bitmap bitmap, final ImageSaveCallback callback) {
        // onStart runs synchronously on the caller's thread before any check, so a null bitmap
        // gives onStart then onFailure("no picture") at once, both on that thread.
        callback.onStart();
        if (bitmap == null) {
            callback.onFailure("no picture");
            return;
        }
        // The worker thread captures only the application context, not a possibly short-lived
        // Activity passed in.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name comes from the current time in milliseconds: at 123456 ms the file is
                // IMG_123456.jpg.
                final File file = new File(albumDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
                OutputStream out = null;
                String error = null;
                try {
                    out = new FileOutputStream(file);
                    // Quality 100 is the maximum; a false return from compress is turned into an
                    // error message just as an IOException is.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        error = "compress failed";
                    }
                } catch (IOException e) {
                    error = e.getMessage();
                } finally {
                    close(out);
                }
                final String message = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            // The file is scanned before onSuccess, both on the main thread.
                            scanFile(appContext, file.getAbsolutePath());
                            callback.onSuccess(file.getAbsolutePath());
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        }).start();
    }

    public static void saveView(Context context, View view, ImageSaveCallback callback) {
        // captureView returns null for a missing or unmeasured view, which saveBitmap reports as
        // "no picture".
        saveBitmap(context, captureView(view), callback);
    }

    public static void saveViewToImage(Context context, View view, ImageSaveCallback callback) {
        saveView(context, view, callback);
    }

    /**
     * 把文件(如下载的视频)放进相册: a copy goes into the album folder unless it is there already.
     */
    public static void saveToAlbum(Context context, String path) {
        File source = new File(path);
        // The target is the source itself only when the file already sits directly in the album
        // folder; otherwise a same-named file in that folder is used.
        File target = source.getParentFile() != null && source.getParentFile().equals(albumDir())
                ? source : new File(albumDir(), source.getName());
        // Reference comparison is enough here because target is the very same object as source
        // only in the already-in-album case.
        if (target != source) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(source);
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // out is closed before the delete so its handle is released. The return skips
                // scanning, and the finally block still closes both streams.
                close(out);
                // Only a copy that was started here is deleted.
                if (out != null) target.delete();
                return;
            } finally {
                close(in);
                close(out);
            }
        }
        // The scan runs whether or not a copy was made.
        scanFile(context, target.getAbsolutePath());
    }

    public static void scanFile(Context context, String path) {
        // Passing no MIME types and no listener means nothing is told when the scan ends.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    private static Bitmap captureView(View view) {
        // A width or height of zero means the view has not been laid out; createBitmap cannot make
        // a zero-sized bitmap.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG keeps no alpha, so the white fill decides what transparent areas of the view
        // become.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
