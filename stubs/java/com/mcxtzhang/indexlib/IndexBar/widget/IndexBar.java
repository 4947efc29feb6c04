/*
 * Fills each row's pinyin and letter from getTarget, sorts the rows with "#" last, and draws the
 * letters (all 27, or only those the rows use when needRealIndex is set) in equal rows. A touch
 * down or move picks the row under the finger and calls the listener once per change of letter,
 * and lifting or cancelling clears the press.
 */
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.c.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for indexlib's IndexBar: a column of index letters beside a list. It gives its rows
 * their pinyin and letter and sorts them; a touch on a letter shows it in the hint view, scrolls
 * the list to that letter's first row and calls the listener back with the letter.
 */
public class IndexBar extends View {
    private static final List<String> ALL_LETTERS = Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    /** Told the letter under the finger, and when the finger lifts. */
    public interface onIndexPressedListener {
        void onIndexPressed(int index, String text);

        void onMotionEventEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<>(ALL_LETTERS);
    private List<? extends BaseIndexPinyinBean> sourceDatas;
    private boolean needRealIndex;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private onIndexPressedListener listener;
    private int pressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size, colour and the pressed shade are fixed here, and attrs only goes to View, so
        // this stub ignores the library's own XML attributes for index text size and pressed
        // background.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF666666);
        listener = new onIndexPressedListener() {
            @Override public void onIndexPressed(int index, String text) {
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(VISIBLE);
                    pressedShowTextView.setText(text);
                }
                int position = positionOf(text);
                if (layoutManager != null && position >= 0) layoutManager.scrollToPositionWithOffset(position, 0);
            }

            @Override public void onMotionEventEnd() {
                if (pressedShowTextView != null) pressedShowTextView.setVisibility(GONE);
            }
        };
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        pressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        updateLetters();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setmOnIndexPressedListener(onIndexPressedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Gives each row its pinyin and letter, sorts the rows by them (in place) and lists the letters. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        sourceDatas = datas;
        if (datas != null) {
            for (BaseIndexPinyinBean bean : datas) {
                String target = bean.getTarget() == null ? "" : bean.getTarget();
                String pinyin = (bean.isNeedToPinyin() ? a_2.a(target) : target).toUpperCase();
                bean.setBaseIndexPinyin(pinyin);
                String first = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
                bean.setBaseIndexTag(first.matches("[A-Z]") ? first : "#");
            }
            Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
                @Override public int compare(BaseIndexPinyinBean l, BaseIndexPinyinBean r) {
                    boolean lh = "#".equals(l.getBaseIndexTag()), rh = "#".equals(r.getBaseIndexTag());
                    if (lh != rh) return lh ? 1 : -1;
                    return l.getBaseIndexPinyin().compareTo(r.getBaseIndexPinyin());
                }
            });
        }
        updateLetters();
        return this;
    }

    private void updateLetters() {
        letters.clear();
        if (needRealIndex && sourceDatas != null) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (!letters.contains(bean.getBaseIndexTag())) letters.add(bean.getBaseIndexTag());
            }
        } else {
            letters.addAll(ALL_LETTERS);
        }
        invalidate();
    }

    private int positionOf(String letter) {
        if (sourceDatas == null) return -1;
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (letter.equals(sourceDatas.get(i).getBaseIndexTag())) return i;
        }
        return -1;
    }

    private float rowHeight() {
        return letters.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int wanted = (int) (paint.measureText("W") * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wanted, widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pressedIndex >= 0) canvas.drawColor(0x22000000);
        float row = rowHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            float centre = getPaddingTop() + row * i + row / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, centre - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float row = rowHeight();
                if (row <= 0) return true;
                int index = Math.max(0, Math.min(letters.size() - 1, (int) ((event.getY() - getPaddingTop()) / row)));
                if (index != pressedIndex) {
                    pressedIndex = index;
                    if (listener != null) listener.onIndexPressed(index, letters.get(index));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedIndex = -1;
                if (listener != null) listener.onMotionEventEnd();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
