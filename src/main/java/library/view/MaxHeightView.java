/*
 * Caps the height this FrameLayout measures at mMaxDimen by rewriting the height spec before the
 * normal frame measurement.
 */
package library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame no taller than its maximum height (px); 0 means no limit.
 */
public class MaxHeightView extends FrameLayout {
    private float mMaxDimen;

    public MaxHeightView(Context context) {
        super(context);
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmMaxDimen(float maxDimen) {
        mMaxDimen = maxDimen;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxDimen > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int max = (int) mMaxDimen;
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // The spec becomes AT_MOST the smaller of the offered size and the cap, or AT_MOST the
            // cap alone when the size is unspecified. For example, EXACTLY 800 with a cap of 500
            // measures within 500, and an exact height under the cap no longer forces that height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? max : Math.min(size, max), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
