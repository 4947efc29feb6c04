package com.scwang.smartrefresh.layout.constant;

/** Stand-in for SmartRefreshLayout 1.x: how a header or footer moves; the stand-in layout only records it. */
public enum SpinnerStyle {
    Translate, Scale
}
