/*
 * setAnimatedText animates a count of characters from 0 to the text's length over 800 ms. Each
 * frame sets the whole text again with the part after that count made transparent, so the layout
 * keeps its final shape from the first frame. Detaching from the window ends the animation,
 * leaving all of the text shown.
 */
package com.peltebex.app.extextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows new text by revealing it from the first character to the last. The whole
 * text is set at once, so getText gives all of it; the part not yet revealed is drawn transparent.
 */
public class RevealTextView extends TextView {
    private static final long REVEAL_DURATION = 800L;
    private ValueAnimator animator;

    public RevealTextView(Context context) {
        super(context);
    }

    public RevealTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RevealTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimatedText(final CharSequence text) {
        // Stops the previous reveal so that its frames don't overwrite the new text.
        if (animator != null) animator.cancel();
        if (text == null || text.length() == 0) {
            setText(text);
            return;
        }
        final int length = text.length();
        animator = ValueAnimator.ofInt(0, length);
        animator.setDuration(REVEAL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Built from the original text on each frame, so only the one current span
                // applies; halfway through a 10-character text, characters 5 to 9 are transparent.
                SpannableString shown = new SpannableString(text);
                int revealed = (Integer) animation.getAnimatedValue();
                if (revealed < length) {
                    shown.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), revealed, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setText(shown);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() jumps to the final value and runs one last update, so the full text stays visible.
        if (animator != null) animator.end();
        super.onDetachedFromWindow();
    }
}
