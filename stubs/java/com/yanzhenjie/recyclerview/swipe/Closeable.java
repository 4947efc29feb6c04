package com.yanzhenjie.recyclerview.swipe;

/** Stand-in for SwipeRecyclerView 1.0.x: a row whose open swipe menu can be closed. */
public interface Closeable {
    void smoothCloseMenu();
}
