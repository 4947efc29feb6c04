package com.bigkoo.pickerview.timechoose.b;

/**
 * Dismiss listener of a picker: called with the picker when it is closed by its buttons, a touch
 * outside or a call to dismiss.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
