package com.bigkoo.pickerview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.timechoose.b.OnDismissListener;

/**
 * A picker laid over its page: the subclass inflates its bar and wheels into contentContainer,
 * which slides up from the bottom over a shade when shown. It starts hidden; with setFloating(false) it is
 * part of its page instead (in a dialog), shown at once and left in place by its buttons.
 */
public abstract class BasePickerView extends FrameLayout {
    private static final int ANIMATION_DURATION = 300;

    protected ViewGroup contentContainer;
    private boolean cancelable = true;
    private boolean floating = true;
    private boolean showing;
    private OnDismissListener onDismissListener;

    public BasePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        setVisibility(GONE);
    }

    /** Shows the picker, sliding it up from the bottom. */
    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        setVisibility(VISIBLE);
        contentContainer.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        contentContainer.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
    }

    /** Whether the picker is shown. */
    public boolean isShowing() {
        return showing;
    }

    /** Whether a touch on the shade outside the picker closes it. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** false: the picker is part of its page, shown at once and not hidden by its buttons. */
    public void setFloating(boolean floating) {
        this.floating = floating;
        showing = !floating;
        setVisibility(floating ? GONE : VISIBLE);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        contentContainer.animate().translationY(Math.max(contentContainer.getHeight(), 1))
                .setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!showing) {
                            setVisibility(GONE);
                        }
                    }
                }).start();
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    /** Ends the picker after its submit or cancel button. */
    public void dismissPicker() {
        if (floating) {
            dismiss();
        } else if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public View findView(int id) {
        return contentContainer.findViewById(id);
    }

    /** Colour of the shade behind the picker. */
    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    public abstract void setTopViewIsShow(boolean isShow);

    public abstract void setConfirmAndCancelTextColor(int colorId);

    public abstract void setConfirmAndCancelTextBgSelector(int colorId);

    public abstract void setConfirmAndCancelBgSelector(int drawableId);

    public abstract void setConfirmAndCancelText(String confirm, String cancel);

    public abstract void setConfirmAndCancelTextSize(int size);

    public abstract void setWheelViewContentTextSize(int size);
}
