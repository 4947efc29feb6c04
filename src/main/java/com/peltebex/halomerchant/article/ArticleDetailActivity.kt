/*
 * Shows an article's web page through the shared web-view activity base, with its own layout and
 * the share row turned on. The static start method carries the page address and title to it as
 * intent extras.
 */
package com.peltebex.halomerchant.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.webview.HaloBaseTenCentWebViewActivity

/**
 * 专业资讯详情 webview
 */
class ArticleDetailActivity : HaloBaseTenCentWebViewActivity() {


    override fun initParams(bundle: Bundle?) {
        // The layout is set here rather than in initView, so it is in place before the view setup
        // below runs.
        setContentView(R.layout.activity_article_detail)
    }

    override fun initView() {
        super.initView()
        // The base class's view setup runs first. The layout must contain ll_share, or this lookup
        // yields null and the next line throws.
        val share = findViewById<LinearLayout>(R.id.ll_share)
        share.visibility = View.VISIBLE

    }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context, webUrl: String, title: String) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            // The URL and title travel as string extras under these two keys, so the side that
            // reads them must use the same strings.
            intent.putExtra("web_site", webUrl)
            intent.putExtra("website_title", title)
            context.startActivity(intent)
        }
    }
}
