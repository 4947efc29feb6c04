/*
 * Adds sticky section headers to a MultiTypeAdapter list. Each row's header id comes from the
 * businessId of its KnowledgeGroup or KnowledgeItem. The sticky headers library uses these ids to
 * decide where one header ends and the next begins, then inflates a header view that is never
 * bound to data.
 */
package com.peltebex.halomerchant.knowledge.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.knowledge.bean.KnowledgeGroup
import com.peltebex.halomerchant.knowledge.bean.KnowledgeItem
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import me.drakeet.multitype.MultiTypeAdapter

class KnowledgeBusinessAdapter : MultiTypeAdapter(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Returns businessId for group and item rows, and -1 for any other row such as KnowledgeEmpty.
     * For example, a group followed by five items with one equal businessId returns the same id
     * six times, so all six share a single header.
     */
    override fun getHeaderId(position: Int): Long {
        if (items[position] is KnowledgeGroup) {
            return (items[position] as KnowledgeGroup).businessId
        } else if (items[position] is KnowledgeItem) {
            return (items[position] as KnowledgeItem).businessId
        }
        return -1
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // attachToRoot is false because the header view is attached later by the library, not by
        // the inflater.
        val inflate = LayoutInflater.from(parent?.context).inflate(R.layout.item_knowledge_business, parent, false)
        return KnowledgeBusinessHolder(inflate, inflate)
    }

    /**
     * The empty body leaves every header exactly as inflated, whatever its position.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

    }

    /**
     * The inflated view is passed both as itemView and as a separate private field.
     */
    class KnowledgeBusinessHolder(itemView: View, private val view: View) : RecyclerView.ViewHolder(itemView) {

    }
}
