/*
 * Extends the standard player only to tie full screen to orientation. Entering full screen first
 * asks the host activity for landscape. Leaving it asks for portrait after the library has closed
 * the full-screen window. The constructors pass straight through.
 */
package com.peltebex.halomerchant.college.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 课程/案例视频播放器: the standard player, whose full-screen window turns its activity to
 * landscape; closing it turns the activity back to portrait.
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Rotation is requested before the library builds the full-screen window; a non-Activity
        // context skips it and still opens full screen.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        return super.startWindowFullscreen(context, actionBar, statusBar);
    }

    @Override
    public void closeFullWindow() {
        // Portrait only after the superclass has closed the window; this reads the view's own
        // context, not the one passed to startWindowFullscreen.
        super.closeFullWindow();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
