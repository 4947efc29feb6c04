/*
 * Shows a ranking of users by share activity, with the current user's own rank in a header above a
 * recycler list that the base recycler activity manages. A first load, a pull-to-refresh and a
 * load-more all go through requestRankingPage, and the HTTP client answers through onSuccess2 and
 * onComplete2. onSuccess2 reads back the "page" it sent to tell a refresh from a load-more. It
 * then resets or advances the inherited pageIndex and hands the data to showRankingData, which
 * numbers the rows and fills the list and header.
 */
package com.peltebex.halomerchant.myshare

import android.os.Bundle
import android.view.View
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.util.ImageLoader2
import com.peltebex.halomerchant.myshare.bean.ShareRatingBean
import com.peltebex.halomerchant.myshare.bean.ShareRatingData
import com.peltebex.halomerchant.myshare.bean.ShareRatingItem
import com.peltebex.halomerchant.myshare.bean.ShareRatingSelf
import com.peltebex.halomerchant.myshare.viewbinder.ShareRankBinder
import kotlinx.android.synthetic.main.activity_share_ranking.*
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.util.TextViewHelper
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 分享排行
 */
class ShareRankActivity : HaloBaseRecyclerActivity() {
    companion object {
        const val REQUEST_SHARE_RANKING_DATA: String = "request_share_ranking_data"
    }

    override fun initView() {
        super.initView()
        // A page size of 999 lets one request carry the whole ranking. The row numbers set in
        // showRankingData count only within a single response.
        pageSize = 999
    }

    override fun initParams(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_share_ranking)
    }

    override fun setupContent() {
        super.setupContent()
        mTopBarCenterTitle.text = resources.getText(R.string.share_ranking)
    }

    override fun loadData() {
        super.loadData()
        showLoading()
        // The first load passes false, so it asks for page pageIndex + 1 rather than "0".
        // onSuccess2 then takes the increment branch instead of clearing the list.
        requestRankingPage(false)
    }

    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        // Each ShareRatingItem in the list is drawn by ShareRankBinder.
        adapter!!.register(ShareRatingItem::class.java, ShareRankBinder())
    }

    //下拉刷新
    override fun onRefreshData() {
        requestRankingPage(true)
    }

    //上拉加载
    override fun onLoadMoreData() {
        requestRankingPage(false)
    }

    private fun requestRankingPage(isRefresh: Boolean) {
        // A refresh always asks for page "0", and a load-more asks for the page after pageIndex.
        // onSuccess2 compares this exact "0" string to choose between clearing and appending, so
        // the two must stay in step.
        val params = HLRequestParamsEntity()
                .add("page", if (isRefresh) "0" else (pageIndex + 1).toString())
                .add("per_page", pageSize.toString())
                .build()
        // The tag REQUEST_SHARE_RANKING_DATA routes the reply back to onSuccess2 and onComplete2
        // below. Only the third numeric code differs between refresh and load-more.
        HaloHttpClient.getInstance(this)
                .sendRequest(2001, 4001, if (isRefresh) 3001 else 3002, 5002, REQUEST_SHARE_RANKING_DATA,
                        params, ApiConfig.USER_SHARE_RANK_URL, ShareRatingBean::class.java, this)
    }

    override fun onSuccess2(tag: String?, code: Int, msg: String?, bean: BaseHaloBean?) {
        super.onSuccess2(tag, code, msg, bean)
        when (tag) {
            REQUEST_SHARE_RANKING_DATA -> {
                hideLoading()
                bean!!.let {
                    // An iRet of "1" means success. Any other value shows the server's info text
                    // instead.
                    if ("1".contentEquals(it.iRet)) {
                        (bean as ShareRatingBean).data.let {
                            if (it == null) {
                                // Null data leaves the list and pageIndex untouched, but the
                                // loading view was already hidden above.
                                return
                            }
                            // For example, a refresh echoes page "0", so pageIndex becomes 1 and
                            // old rows are cleared. A load-more echoing page "2" moves pageIndex
                            // from 1 to 2 and appends.
                            if ("0" == bean.requestParamsEntity.paramsMap["page"] as String?) {
                                pageIndex = 1
                                clearItems()
                            } else {
                                pageIndex++
                            }
                            showRankingData(it)
                        }
                    } else {
                        ToastUtil.show(this, bean.info)
                    }
                }
            }
        }
    }

    private fun showRankingData(data: ShareRatingData) {
        // An empty list shows the empty state and returns early. In that case the self-rank
        // header, the refresh finish and the load-more finish below are all skipped.
        if (data.list.size == 0) {
            stateLayout.showEmptyView(resources.getString(R.string.please_wait), R.drawable.img_none, "暂无排行信息")
            return
        }
        showSelfRank(data.self)
        var index = 0
        for (info in data.list) {
            // Positions are 1-based strings in response order: three items become "1", "2" and
            // "3".
            info.position = "${++index}"
        }
        addItems(data.list)
        finishRefreshingAfter(200)
        // Load-more ends when a response has no more rows than the page size; for example, 40 rows
        // against 999.
        if (getPageSize() >= data.list.size) {
            finishLoadingMore()
        }
        notifyDataChanged() // 完成加载更多
    }

    private fun showSelfRank(self: ShareRatingSelf?) {
        if (self != null) {
            // Ranks "1", "2" and "3" show a medal image in place of the text. Any other rank
            // string is shown as text with the image hidden. Each branch sets both visibilities,
            // so the header never keeps the previous state.
            self.rank.also {
                if ("1".contentEquals(it)) {
                    tvRank.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                    imageView.setImageResource(R.drawable.rating1)
                } else if ("2".contentEquals(it)) {
                    tvRank.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                    imageView.setImageResource(R.drawable.rating2)
                } else if ("3".contentEquals(it)) {
                    tvRank.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                    imageView.setImageResource(R.drawable.rating3)
                } else {
                    tvRank.visibility = View.VISIBLE
                    imageView.visibility = View.GONE
                    tvRank.text = it
                }
            }
            if ( self?.item != null) {
                val total = self.item.total
                val share_num = self.item.share_num
                val username = self.item.username
                val avatar = self.item.avatar
                TextViewHelper.setTextOrHide(tvName,username)
                TextViewHelper.setTextOrHide(tvSeeNumber,"浏览人数  "+total)
                TextViewHelper.setTextOrHide(tvShareNumber,"分享次数  "+share_num)
                TextViewHelper.setTextOrHide(tvName,username)
                ImageLoader2.loadBitmap(this,avatar,circleImageView)
            }
        }
    }

    override fun onComplete2(tag: String?, code: Int, msg: String?, bean: BaseHaloBean?) {
        super.onComplete2(tag, code, msg, bean)
        when (tag) {
            REQUEST_SHARE_RANKING_DATA -> {
                // With a page size above 0 only finishRefreshingWithResult(false) runs; otherwise
                // the base completion handling runs a second time.
                if (getPageSize() > 0)
                    finishRefreshingWithResult(false)
                else
                    super.onComplete2(tag, code, msg, bean)
            }
        }
    }
}
