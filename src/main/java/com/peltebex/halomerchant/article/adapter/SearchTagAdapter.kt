/*
 * Feeds a list of tag strings to an adapter-based view, one inflated text item per string. Row
 * views are reused through a holder kept in each view's tag.
 */
package com.peltebex.halomerchant.article.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.peltebex.halomerchant.R

import library.ui.util.TextViewHelper

/**
 * The list is kept by reference, not copied, so changes the caller makes appear after
 * notifyDataSetChanged.
 */
class SearchTagAdapter(private val context: Context, private val list: List<String>) : BaseAdapter() {

    override fun getItem(p0: Int): Any {
        return list[p0]
    }

    override fun getItemId(p0: Int): Long {
        return p0.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getView(p0: Int, p1: View?, p2: ViewGroup?): View {
        val viewHolder: ViewHolder

        var p1 = p1

        // A new row is inflated only when there is no view to reuse. Its holder is stored in the
        // tag so later calls can skip findViewById.
        if (p1 == null) {
            p1 = View.inflate(context, R.layout.item_ftl_search_article, null)
            viewHolder = ViewHolder(p1!!)
            p1.tag = viewHolder
        } else {

            // A reused view always carries the holder set when it was inflated, so this cast
            // relies on every row coming from this method.
            viewHolder = p1.tag as ViewHolder
        }
        TextViewHelper.setTextOrHide(viewHolder.textView, list[p0])
        return p1
    }

    class ViewHolder(convertView: View) {
        /**
         * The field is nullable because findViewById returns null when the layout has no such id.
         */
        var textView: TextView? = convertView.findViewById(R.id.textview)
    }
}
