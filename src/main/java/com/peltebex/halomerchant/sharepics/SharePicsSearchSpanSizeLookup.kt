/*
 * Lays out the search grid so that position 0 spans both columns and every later item takes one
 * column.
 */
package com.peltebex.halomerchant.sharepics

import android.support.v7.widget.GridLayoutManager

/**
 * 搜索页 GridLayout：首项占满一行，其余一行两个
 */
class SharePicsSearchSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(i: Int): Int = if (i == 0) 2 else 1
}
