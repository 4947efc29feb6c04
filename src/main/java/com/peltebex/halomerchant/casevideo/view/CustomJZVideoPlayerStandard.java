/*
 * A JZVideoPlayerStandard subclass whose overrides each call the superclass. Playback states,
 * errors, info, touch and window changes therefore behave as in the library player. The only added
 * step is a check in onClick for the fullscreen button, which runs after the superclass has
 * already handled the click.
 */
package com.peltebex.halomerchant.casevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.halomerchant.R;

public class CustomJZVideoPlayerStandard extends JZVideoPlayerStandard {

    public CustomJZVideoPlayerStandard(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one Android's inflater calls when the player is
     * declared in an XML layout.
     */
    public CustomJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public int getLayoutId() {
        // Returns the superclass layout, so the stock JZVideoPlayerStandard views are inflated.
        return super.getLayoutId();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The id test runs after super.onClick, so currentScreen is read after the superclass has
        // handled the tap.
        if (v.getId() == R.id.fullscreen) {
            int screen = currentScreen;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();
    }


}
