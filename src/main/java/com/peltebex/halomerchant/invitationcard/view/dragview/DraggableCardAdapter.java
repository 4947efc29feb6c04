package com.peltebex.halomerchant.invitationcard.view.dragview;

import android.widget.BaseAdapter;

/**
 * Adapter of a DragSortGridView: besides the usual views it moves an item to another place when
 * the user drags it there.
 */
public abstract class DraggableCardAdapter extends BaseAdapter {

    /**
     * Moves the item at fromPosition so that it ends at toPosition.
     */
    public abstract void moveItem(int fromPosition, int toPosition);
}
