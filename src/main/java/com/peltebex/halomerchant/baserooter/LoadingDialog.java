/*
 * DialogHelper subclass that only chooses the layout: the one-argument constructor uses the
 * transparent dialog layout, and the other takes any layout id. setupDialog and bindViews are
 * empty, so callers set style and behaviour through showStyled or showCustom.
 */
package com.peltebex.halomerchant.baserooter;

import android.app.Activity;
import android.view.View;

import com.peltebex.halomerchant.R;
import library.base.dialog.DialogHelper;

/**
 * 使用dialoghelper来制作loading动画
 */
public class LoadingDialog extends DialogHelper {

    /**
     * constructor
     *
     * @param activity activity
     */
    public LoadingDialog(Activity activity) {
        super(activity, R.layout.layout_transparent_dialog);
    }

    /**
     * constructor
     *
     * @param activity activity
     * @param layoutId dialog布局文件
     */
    public LoadingDialog(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    @Override
    protected void setupDialog() {

    }

    @Override
    protected void bindViews(View root) {

    }
}
