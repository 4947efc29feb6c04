package com.peltebex.halomerchant.casevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.halomerchant.R;

/**
 * Subclass of JZVideoPlayerStandard. Every override here calls super, so the behaviour is the
 * parent's, including its layout and touch handling.
 */
public class CustomJZVideoPlayerStandard extends JZVideoPlayerStandard {

    public CustomJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public CustomJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void c(Context context) {
        super.c(context);
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void onClick(View v) {
        // super runs first, so the parent's click handling applies to every view, fullscreen
        // included.
        super.onClick(v);
        if (v.getId() == R.id.fullscreen) {
            int screen = G;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void f() {
        super.f();
    }

    @Override
    public void h() {
        super.h();
    }

    @Override
    public void i() {
        super.i();
    }

    @Override
    public void k() {
        super.k();
    }

    @Override
    public void l() {
        super.l();
    }

    @Override
    public void m() {
        super.m();
    }

    @Override
    public void n() {
        super.n();
    }

    @Override
    public void a(int widthRatio, int heightRatio) {
        super.a(widthRatio, heightRatio);
    }

    @Override
    public void b(int screen, int videoOrientation) {
        super.b(screen, videoOrientation);
    }

    @Override
    public void A() {
        super.A();
    }

    @Override
    public void B() {
        super.B();
    }


}
