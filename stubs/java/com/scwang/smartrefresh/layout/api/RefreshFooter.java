package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/** Stand-in for SmartRefreshLayout 1.x: the view shown below the content while pulling up and loading more. */
public interface RefreshFooter extends OnStateChangedListener {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** The load has ended; returns how many milliseconds the footer stays before it goes back. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    /** Shows (or clears) the "no more data" state; returns whether the footer handles it. */
    boolean setLoadmoreFinished(boolean finished);
}
