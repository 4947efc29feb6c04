package com.weigan.loopview;

/** Stand-in for LoopView's listener: told the index of the item the wheel settles on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
