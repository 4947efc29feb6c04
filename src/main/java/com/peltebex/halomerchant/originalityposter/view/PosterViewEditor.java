/*
 * A FrameLayout whose constructors decide whether to paint the poster-editor background drawable:
 * both XML-inflation constructors always apply it, and the code-only constructor lets the caller
 * switch it off.
 */
package com.peltebex.halomerchant.originalityposter.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.peltebex.halomerchant.R;

/**
 * 自定义图片编辑view
 */

public class PosterViewEditor extends FrameLayout {

    public PosterViewEditor(@NonNull Context context, boolean backgroundVisible) {
        super(context);
        applyBackground(backgroundVisible);
    }

    public PosterViewEditor(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyBackground(true);
    }

    public PosterViewEditor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground(true);
    }

    /**
     * When backgroundVisible is false nothing is set, so the view keeps whatever background it
     * already has.
     */
    private void applyBackground(boolean backgroundVisible) {
        if (backgroundVisible) {
            setBackgroundResource(R.drawable.shape_poster_image_editor_bg);
        }
    }
}
