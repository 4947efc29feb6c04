/*
 * Builds the article search screen, which has two panels: a results list mixing one header with
 * article rows, and a flow of hot search tags. Both lists are kept as fields and handed to their
 * adapters by reference, so the code fills them and then calls notifyDataSetChanged. Two private
 * toggles keep just one panel visible, and the screen opens showing the results.
 */
package com.peltebex.halomerchant.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.article.adapter.SearchTagAdapter
import com.peltebex.halomerchant.article.bean.ArticleItem
import com.peltebex.halomerchant.article.bean.ArticleSearchHeader
import com.peltebex.halomerchant.article.binder.ArticleSearchHeaderBinder
import com.peltebex.halomerchant.article.binder.ArticleViewBinder
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity

import kotlinx.android.synthetic.main.activity_article_search.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 搜索帖子关键字
 */
class ArticleSearchActivity : HaloBaseHttpAppActivity() {

    // adapter
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()
    // 主的items
    private val items = Items()
    // 热门tag
    private val hotTags = ArrayList<String>()
    // 热门tag adapter
    private val tagAdapter = SearchTagAdapter(this, hotTags)

    override fun initParams(bundle: Bundle?) {
        // The synthetic view properties used in initView, such as recyclerView and ftl_hot, look
        // up views in this layout, so it must be set first.
        setContentView(R.layout.activity_article_search)
    }

    override fun initView() {

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(true)

        // The multi-type adapter picks a binder by each item's class, so every class added to
        // items needs a binder registered here.
        adapter.register(ArticleItem::class.java, ArticleViewBinder())
        adapter.register(ArticleSearchHeader::class.java, ArticleSearchHeaderBinder())

        // The adapter holds this same Items list, so the additions below show up once the adapter
        // is notified.
        adapter.setItems(items)
        recyclerView.adapter = adapter

        // The header goes in first, so it sits at position 0 above the six article rows.
        items.add(ArticleSearchHeader())
        items.add(ArticleItem())
        items.add(ArticleItem())
        items.add(ArticleItem())
        items.add(ArticleItem())
        items.add(ArticleItem())
        items.add(ArticleItem())
        adapter.notifyDataSetChanged()

        // The tag adapter reads hotTags directly, so the list is filled before the notify call.
        // Duplicate strings are shown as separate tags.
        hotTags.add("1111")
        hotTags.add("1111")
        hotTags.add("1111")
        hotTags.add("1111")
        hotTags.add("1111")
        hotTags.add("1111")

        ftl_hot.setAdapter(tagAdapter)
        tagAdapter.notifyDataSetChanged()

        // The screen starts in results mode, so the hot-tag panel is hidden even though it was
        // just filled.
        showResultList()
    }

    /**
     * 显示列表，隐藏热门tag
     */
    private fun showResultList() {

        recyclerView.visibility = View.VISIBLE
        ll_hot.visibility = View.GONE
    }

    /**
     * 隐藏列表，显示热门tag
     */
    private fun showHotTags() {
        // This is the reverse of showResultList. Together the two toggles keep one panel visible
        // and the other gone.
        recyclerView.visibility = View.GONE
        ll_hot.visibility = View.VISIBLE
    }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            // No extras are passed, so the screen always opens with the same content.
            val intent = Intent(context, ArticleSearchActivity::class.java)
            context.startActivity(intent)
        }
    }

}
