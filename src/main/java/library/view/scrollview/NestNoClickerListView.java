package library.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A full-height list that takes no touches, so taps reach the view that holds it.
 */
public class NestNoClickerListView extends NestListView {
    public NestNoClickerListView(Context context) {
        super(context);
    }

    public NestNoClickerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
