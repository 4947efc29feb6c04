package com.leochuan;

import android.support.v7.widget.LinearSnapHelper;

/**
 * Stand-in for CenterSnapHelper (com.leochuan): after a fling the list comes to rest with an item
 * in the middle (attachToRecyclerView comes from the support library's snap helper).
 */
public class CenterSnapHelper extends LinearSnapHelper {
}
