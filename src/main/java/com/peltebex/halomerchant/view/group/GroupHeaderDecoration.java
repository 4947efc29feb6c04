/*
 * Draws a title bar above the first row of each group and pins the current group's title to the
 * top of a linearly laid out list. bindAdapter must run first, because it fills groupTitles with
 * the adapter position where each group starts. getItemOffsets reserves headerHeight above those
 * rows and a bottom gap from groupSpacing. onDraw paints the titles into the reserved space, and
 * onDrawOver paints the sticky title, pushing it up as the next group's title arrives. Header
 * height and text size together set textBaseline, which places the text vertically in every bar.
 */
package com.peltebex.halomerchant.view.group;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 分组标题装饰，顶部标题悬停
 */
public class GroupHeaderDecoration<Group, Child> extends RecyclerView.ItemDecoration
{

    @SuppressLint("UseSparseArrays")
    protected Map<Integer, Group> groupTitles = new HashMap<>();
    protected Paint headerBackgroundPaint;
    protected Paint headerTextPaint;
    /**
     * Offset from a bar's top to the text baseline, recomputed by setHeaderTextSize and
     * setHeaderHeight.
     */
    protected float textBaseline;
    protected int headerHeight;
    protected int groupSpacing;
    protected int textX;
    protected int textY;
    protected boolean textCentered;
    /**
     * When set, the first group's title is keyed at position 1 instead of 0, leaving position 0
     * outside any group.
     */
    protected boolean includeFirstHeader;
	protected int spacing;

	public GroupHeaderDecoration()
	{
		initPaints();
	}

	private void initPaints()
	{
        headerBackgroundPaint = new Paint();
        headerBackgroundPaint.setColor(0xfff5f7f8);
        headerBackgroundPaint.setStyle(Paint.Style.FILL);
        headerBackgroundPaint.setAntiAlias(true);

        headerTextPaint = new Paint();
        headerTextPaint.setColor(0xff353535);
        headerTextPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawGroupHeaders(c, parent);
    }

    protected void drawGroupHeaders(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Drawing looks up titles by layout position, while offsets use the adapter position.
            int adapterPosition = params.getViewLayoutPosition();
            if (groupTitles.containsKey(adapterPosition)) {
                // The bar fills the gap getItemOffsets reserved above the row, ending just above
                // the row's top margin.
                final int top = view.getTop() - params.topMargin - headerHeight;
                final int bottom = top + headerHeight;
                c.drawRect(left, top, right, bottom, headerBackgroundPaint);
                String tag = groupTitles.get(params.getViewLayoutPosition()).toString();
                // Centered text starts at half the RecyclerView width minus half the measured text
                // width; otherwise it starts at textX.
                c.drawText(tag, textCentered ? parent.getMeasuredWidth() / 2 - getTextHalfWidth(tag) :
                        textX, top + textBaseline, headerTextPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        drawStickyHeader(c, parent);
    }

    protected void drawStickyHeader(Canvas c, RecyclerView parent) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The first visible row decides which title sticks; the cast requires a
        // LinearLayoutManager.
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        Group groupData = findGroupForPosition(position);

        if (groupData == null) return;
        String text = groupData.toString();
        if (TextUtils.isEmpty(text)) return;

        boolean drawTranslated = false;
        Group next = findGroupForPosition(position + 1);
        // When the next row starts a different group, the first visible row is the last row of its
        // group, and its bottom edge can push the sticky bar up.
        if (next != null && !groupData.equals(next)) {
            View child = parent.findViewHolderForAdapterPosition(position).itemView;
            // Example: with headerHeight 60 and the row's bottom at 40, the canvas moves by -20,
            // so the bar slides 20 pixels up and off the top.
            if (child.getTop() + child.getMeasuredHeight() < headerHeight) {
                // The save is matched by the restore below only when drawTranslated is true, so
                // later drawing is not shifted.
                c.save();
                drawTranslated = true;
                c.translate(0, child.getTop() + child.getMeasuredHeight() - headerHeight);
            }
        }

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The sticky bar is always drawn at the top padding, whatever the row positions are.
        int top = parent.getPaddingTop();
        int bottom = top + headerHeight;
        c.drawRect(left, top, right, bottom, headerBackgroundPaint);

        c.drawText(text, textCentered ? parent.getMeasuredWidth() / 2 - getTextHalfWidth(text)
                : textX, top + textBaseline, headerTextPaint);
        if (drawTranslated) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Offsets use the adapter position so they match the keys written by bindAdapter.
        applyItemOffsets(outRect, view, parent,
                parent.getChildViewHolder(view).getAdapterPosition());
    }

    protected void applyItemOffsets(Rect outRect, View view, RecyclerView parent,
                                    int adapterPosition) {
        // A group's first row gets headerHeight on top. For any row, the bottom is 0 when the next
        // position starts a group and groupSpacing otherwise.
        if (groupTitles.containsKey(adapterPosition)) {
            outRect.set(0, headerHeight, 0, groupTitles.containsKey(adapterPosition + 1) ? 0 :
                    groupSpacing);
        } else {
            outRect.set(0, 0, 0, groupTitles.containsKey(adapterPosition + 1) ? 0 :
                    groupSpacing);
        }
    }

    protected Group findGroupForPosition(int adapterPosition) {
        Group groupData;
        int groupStartPosition = adapterPosition;

        // Walks back until a key is found; e.g. with keys 0 and 4, position 6 gives the group at
        // 4. Below the first key it stops at -1 and returns null.
        while (!groupTitles.containsKey(groupStartPosition) && groupStartPosition >= 0) {
            groupStartPosition--;
        }

        if (groupStartPosition >= 0) {
            groupData = groupTitles.get(groupStartPosition);
            return groupData;
        }

        return null;
    }

    public void bindAdapter(GroupRecyclerAdapter<Group, Child> adapter) {
        // Old keys are cleared first, so a null adapter leaves no titles at all.
        groupTitles.clear();
        if (adapter == null) return;
        int childCount = 0;
        // Example with includeFirstHeader false and groups of 3 and 2 children: keys 0 and 3. With
        // it true the keys are 1 and 4, because the running count is raised by one after the first
        // group.
        for (int j = 0; j < adapter.getGroupCount(); j++) {
            if (j == 0) {
                groupTitles.put(includeFirstHeader ? 1 : 0, adapter.getGroup(j));
                childCount += adapter.getChildCount(j);
                if (includeFirstHeader) {
                    childCount++;
                }
            } else {
                groupTitles.put(childCount, adapter.getGroup(j));
                childCount += adapter.getChildCount(j);
            }
        }
    }

    public void setGroupSpacing(int spacing) {
        this.groupSpacing = spacing;
    }

    public void setHeaderBackgroundColor(int color) {
        headerBackgroundPaint.setColor(color);
    }

    public void setHeaderTextColor(int color) {
        headerTextPaint.setColor(color);
    }

    /**
     * setHeaderTextSize and setHeaderHeight each recompute the baseline, so whichever runs last
     * uses the other's current value.
     */
    public void setHeaderTextSize(float size) {
        headerTextPaint.setTextSize(size);
        Paint.FontMetrics metrics = headerTextPaint.getFontMetrics();
        // Half the bar height minus the descent plus half the font's full height; e.g. height 60,
        // top -20, bottom 5 and descent 4 give 30 - 4 + 12.5 = 38.5.
        textBaseline = headerHeight / 2 - metrics.descent + (metrics.bottom - metrics.top) / 2.0f;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        Paint.FontMetrics metrics = headerTextPaint.getFontMetrics();
        textBaseline = height / 2 - metrics.descent + (metrics.bottom - metrics.top) / 2.0f;
    }

    public void setTextPosition(int x, int y) {
        this.textX = x;
        this.textY = y;
    }

    public void setTextCentered(boolean textCentered) {
        this.textCentered = textCentered;
    }

    public void setIncludeFirstHeader(boolean includeFirstHeader) {
        this.includeFirstHeader = includeFirstHeader;
    }

    protected float getTextHalfWidth(String text) {
        Rect bounds = new Rect();
        headerTextPaint.getTextBounds(text, 0, text.length(), bounds);
        // Integer division, so an odd width rounds down.
        return bounds.width() / 2;
    }

    protected float getTextWidth(String text) {
        Rect bounds = new Rect();
        headerTextPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }
}
