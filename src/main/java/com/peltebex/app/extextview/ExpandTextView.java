/*
 * Counting lines needs a measure pass, so setText and the toggle only mark the view dirty and
 * request layout. The next onMeasure first measures the full text with the toggle hidden to get
 * its line count. Only when there are more than three lines does it show the toggle with the
 * matching label, limit the lines while collapsed and measure again. Clean passes go straight to
 * the normal measure.
 */
package com.peltebex.app.extextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.R;

/**
 * A text that shows its first three lines and, when it has more, a 展开/收起 toggle below that
 * opens and closes the rest.
 */
public class ExpandTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;
    private final TextView content;
    private final TextView toggle;
    private boolean expanded;
    /**
     * Set by setText and the toggle; while it is false the line count is not worked out again.
     */
    private boolean dirty = true;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(0xFF666666);
        content.setLineSpacing(0, 1.2f);
        toggle = new TextView(context);
        toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggle.setTextColor(0xFF999999);
        toggle.setGravity(Gravity.END);
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                dirty = true;
                requestLayout();
            }
        });
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        content.setText(text);
        // New text always starts collapsed.
        expanded = false;
        dirty = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!dirty || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        dirty = false;
        // The limit is lifted first, so getLineCount reports the full text and not the three lines
        // of an earlier collapsed state.
        content.setMaxLines(Integer.MAX_VALUE);
        toggle.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text of three lines or fewer keeps the toggle hidden and the full text shown.
        if (content.getLineCount() <= COLLAPSED_LINES) return;
        toggle.setText(expanded ? R.string.app_collapse : R.string.app_expand);
        toggle.setVisibility(VISIBLE);
        if (!expanded) content.setMaxLines(COLLAPSED_LINES);
        // Measures again because the toggle's visibility and the line limit have both changed
        // since the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
