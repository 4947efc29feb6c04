package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/** Stand-in for GSYVideoPlayer's lock-button listener. */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
