/*
 * Drag state lives in dragPosition. startDrag sets it, from the long-click callback or, in touch
 * model, from the down event in onInterceptTouchEvent. While it is set, onInterceptTouchEvent
 * claims the gesture and onTouchEvent moves the item through the DraggableCardAdapter as the
 * finger crosses other cells; up or cancel clears it. The listener hears onDragStateChanged(true)
 * then onDragStart at the start, and onDragEnd then onDragStateChanged(false) at the end.
 */
package com.peltebex.halomerchant.invitationcard.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 拖拽排序网格: an item picked up (by a long press, or by a touch in DRAG_ON_TOUCH model) follows
 * the finger: whenever it is over another place the adapter moves it there. The first
 * noPositionChangeItemCount items can neither be picked up nor be moved past.
 */
public class DragSortGridView extends GridView {

    public static final int DRAG_ON_TOUCH = 0;
    public static final int DRAG_ON_LONG_PRESS = 1;

    /**
     * Either DRAG_ON_TOUCH or DRAG_ON_LONG_PRESS; any other value starts drags in neither way.
     */
    private int dragModel = DRAG_ON_LONG_PRESS;
    /**
     * With 2, positions 0 and 1 can't be picked up, and hovering over them moves nothing.
     */
    private int noPositionChangeItemCount = 0;
    private OnDragSelectListener dragSelectListener;
    private DraggableCardAdapter draggableAdapter;
    /**
     * Adapter position of the dragged item, INVALID_POSITION when no drag runs; it follows the
     * item each time moveItem shifts it.
     */
    private int dragPosition = INVALID_POSITION;

    public interface OnDragSelectListener {
        void onDragStart(View view);

        void onDragStateChanged(boolean isEdit);

        void onDragEnd(View view);
    }

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long click is consumed only when a drag actually started.
                return dragModel == DRAG_ON_LONG_PRESS && startDrag(position);
            }
        });
    }

    public void setDragModel(int dragModel) {
        this.dragModel = dragModel;
    }

    public void setNoPositionChangeItemCount(int count) {
        this.noPositionChangeItemCount = count;
    }

    public void setOnDragSelectListener(OnDragSelectListener listener) {
        this.dragSelectListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter leaves this null, and startDrag then refuses every drag.
        draggableAdapter = adapter instanceof DraggableCardAdapter ? (DraggableCardAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    private View viewAt(int position) {
        // getChildAt indexes visible children only, so the position is shifted by the first
        // visible one; a position scrolled off screen gives null.
        return getChildAt(position - getFirstVisiblePosition());
    }

    private boolean startDrag(int position) {
        if (draggableAdapter == null || position == INVALID_POSITION || position < noPositionChangeItemCount) {
            return false;
        }
        dragPosition = position;
        if (dragSelectListener != null) {
            dragSelectListener.onDragStateChanged(true);
            dragSelectListener.onDragStart(viewAt(position));
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dragModel == DRAG_ON_TOUCH) {
            // pointToPosition gives INVALID_POSITION for a down between cells, which startDrag
            // rejects.
            startDrag(pointToPosition((int) ev.getX(), (int) ev.getY()));
        }
        // While a drag runs every event is kept from the children, so onTouchEvent sees the whole
        // gesture.
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Example: dragging item 3 onto cell 5 calls moveItem(3, 5) and dragPosition
                // becomes 5, so the next move starts from the item's new place.
                if (target != INVALID_POSITION && target >= noPositionChangeItemCount && target != dragPosition) {
                    draggableAdapter.moveItem(dragPosition, target);
                    dragPosition = target;
                    draggableAdapter.notifyDataSetChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before dragPosition is reset, since viewAt needs it.
                View dragged = viewAt(dragPosition);
                dragPosition = INVALID_POSITION;
                // Scale is reset on every visible child, not only the dragged one.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setScaleX(1f);
                    getChildAt(i).setScaleY(1f);
                }
                if (dragSelectListener != null) {
                    dragSelectListener.onDragEnd(dragged);
                    dragSelectListener.onDragStateChanged(false);
                }
                return true;
            default:
                return true;
        }
    }
}
