/*
 * Stand-in for Umeng share's ShareAction: no platform app here. It keeps what it was given
 * (platform, text, media, url), is listed in shared() once shared, and reports the share done:
 * onStart at once, onResult from the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private static final List<ShareAction> shared = new ArrayList<>();
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public void share() {
        shared.add(this);
        final UMShareListener cb = callback;
        if (cb == null) return;
        if (platform == null) {
            cb.onError(null, new IllegalStateException("no platform"));
            return;
        }
        cb.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(platform);
            }
        });
    }

    /** Stand-in only: every ShareAction shared so far, oldest first. */
    public static List<ShareAction> shared() {
        return shared;
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public String getUrl() {
        return media == null ? null : media.toUrl();
    }
}
