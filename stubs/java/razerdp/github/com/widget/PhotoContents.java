package razerdp.github.com.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import razerdp.github.com.widget.adapter.PhotoContentsBaseAdapter;

/**
 * Stand-in for PhotoContents (razerdp): a grid of up to nine square pictures from its adapter
 * (one large picture alone, four in two rows of two, otherwise rows of three). A click on a
 * picture goes to the listener with the picture and its index.
 */
public class PhotoContents extends ViewGroup {
    private static final int MAX = 9;

    /** Told the picture clicked and its index. */
    public interface OnItemClickListener {
        void onItemClick(ImageView imageView, int i);
    }

    private final int gap;
    private PhotoContentsBaseAdapter adapter;
    private OnItemClickListener listener;
    private final List<View> recycled = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() {
            fill();
        }
    };

    public PhotoContents(Context context) {
        this(context, null);
    }

    public PhotoContents(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PhotoContentsBaseAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Where each picture is on the screen, in order, for a picture browser's opening animation. */
    public List<Rect> getContentViewsGlobalVisibleRects() {
        List<Rect> rects = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = new Rect();
            getChildAt(i).getGlobalVisibleRect(rect);
            rects.add(rect);
        }
        return rects;
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        for (int i = 0; i < getChildCount(); i++) recycled.add(getChildAt(i));
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : Math.min(MAX, adapter.getCount());
        for (int i = 0; i < count; i++) {
            View convert = i < recycled.size() ? recycled.get(i) : null;
            final View view = adapter.onCreateView(convert, this, i);
            adapter.onBindData(i, view);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) listener.onItemClick(v instanceof ImageView ? (ImageView) v : null, index);
                }
            });
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            addViewInLayout(view, i, generateDefaultLayoutParams(), true);
        }
        recycled.clear();
        requestLayout();
        invalidate();
    }

    private int columns() {
        int n = getChildCount();
        return n == 1 ? 1 : n == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        int content = width - getPaddingLeft() - getPaddingRight();
        return getChildCount() == 1 ? content * 2 / 3 : (content - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int n = getChildCount();
        int cell = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(Math.max(0, cell), MeasureSpec.EXACTLY);
        for (int i = 0; i < n; i++) getChildAt(i).measure(spec, spec);
        int rows = (n + columns() - 1) / columns();
        int height = n == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
