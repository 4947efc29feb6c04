package com.bigkoo.pickerview.timechoose.listener;

/**
 * Called when a wheel comes to rest on another item after the user scrolled it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
