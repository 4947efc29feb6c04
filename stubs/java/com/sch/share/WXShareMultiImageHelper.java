package com.sch.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for WXShareMultiImage (com.sch.share): shares several pictures to WeChat Moments. WeChat
 * can't be had here, so it keeps the pictures and options it was given and reports the share done.
 */
public final class WXShareMultiImageHelper {
    private static List<Bitmap> lastImages = Collections.emptyList();
    private static Options lastOptions;

    private WXShareMultiImageHelper() {
    }

    public static void shareToTimeline(Activity activity, List<Bitmap> images, Options options) {
        lastImages = images == null ? Collections.<Bitmap>emptyList() : new ArrayList<>(images);
        lastOptions = options;
        Log.i("WXShareMultiImage", "shared " + lastImages.size() + " images to the timeline (stand-in, done)");
    }

    /** The pictures of the last share. */
    public static List<Bitmap> getLastImages() {
        return lastImages;
    }

    /** The options of the last share. */
    public static Options getLastOptions() {
        return lastOptions;
    }

    /** What goes with the pictures: the text and how the share screen behaves. */
    public static class Options {
        private String text;
        private boolean autoFill = true;
        private boolean autoPost;
        private boolean needShowLoading = true;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setAutoFill(boolean autoFill) {
            this.autoFill = autoFill;
        }

        public void setAutoPost(boolean autoPost) {
            this.autoPost = autoPost;
        }

        public void setNeedShowLoading(boolean needShowLoading) {
            this.needShowLoading = needShowLoading;
        }
    }
}
