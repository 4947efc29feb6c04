/*
 * A search screen for case goods that shows matches in a two-column grid and hands the chosen one
 * back to the screen that opened it. Each edit of etSearch, and the search key, stores the trimmed
 * text in searchText and calls requestList, which sends page, per_page, name and the launching
 * intent's is_proposal to GOODS_URL. Replies tagged REQUEST_TAG reach onSuccess2, which resets or
 * advances pageIndex from the page that was requested and then lets showResults fill the grid.
 * Tapping an item returns it as the "goods" extra with result code 8197, and Launcher opens the
 * screen for result with request code 9.
 */
package com.peltebex.halomerchant.casereduction

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.common.log.Logger
import com.peltebex.app.util.DensityUtil
import com.peltebex.app.util.ToastUtil
import com.peltebex.app.view.NestScrollRecyclerView
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.casereduction.binder.CaseBeanListBinder
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.decoration.GridSpacingItemDecoration
import com.peltebex.halomerchant.order.bean.CaseBean
import com.peltebex.halomerchant.order.bean.CaseBeanDataList

import java.io.Serializable

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient

import me.drakeet.multitype.MultiTypeAdapter

/**
 * Description:搜索页面
 */
class SearchCaseActivity : HaloBaseRecyclerActivity() {

    /**
     * Sent as the "name" parameter by every request, so refresh and load-more always repeat
     * whatever query was last typed or submitted.
     */
    private var searchText = ""

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_search_case)
    }

    override fun afterInit() {
        super.afterInit()
        (findViewById(R.id.recyclerView) as NestScrollRecyclerView).setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
        //取消
        (findViewById(R.id.btnCancel) as TextView).setOnClickListener { finish() }
        //清除
        (findViewById(R.id.ivCancel) as ImageView).setOnClickListener { (findViewById(R.id.etSearch) as EditText).setText("") }
        (findViewById(R.id.etSearch) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(cha: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Every change, including clearing the box to empty, sends a page "0" request with
                // the new text; the empty branch only hides the clear icon and the loading view.
                searchText = cha.toString().trim()
                requestList(true)
                if (!TextUtils.isEmpty(searchText)) {
                    (findViewById(R.id.ivCancel) as ImageView).visibility = View.VISIBLE
                } else {
                    (findViewById(R.id.ivCancel) as ImageView).visibility = View.GONE
                    hideLoading()
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        (findViewById(R.id.etSearch) as EditText).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The predicate trims every character at or below the space character from both
                // ends, which is not the same set as Kotlin's whitespace-based trim().
                searchText = v.text.toString().trim({ it <= ' ' })
                Logger.e("searchText", "searchText:" + TextUtils.isEmpty(searchText))
                if (TextUtils.isEmpty(searchText)) {
                    (findViewById(R.id.ivCancel) as ImageView).visibility = View.GONE
                    ToastUtil.show(this@SearchCaseActivity, "请输入您要搜索的内容")
                } else {
                    //收起键盘
                    hideKeyboard()
                    //搜索
                    requestList(true)
                }
                // Both branches return false, so the action is never reported as consumed.
                false
            } else
                false
        }
    }

    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        adapter?.register(CaseBeanDataList::class.java, CaseBeanListBinder(object : CaseBeanListBinder.OnCaseBeanClickListener {
            override fun onClick(dataList: CaseBeanDataList) {
                val intent = Intent()
                // The cast throws ClassCastException at runtime unless CaseBeanDataList implements
                // Serializable; the caller gets the item under "goods" with result code 8197.
                intent.putExtra("goods", dataList as Serializable)
                //把返回数据存入Intent
                setResult(8197, intent)
                finish()
            }
        }))
    }

    override fun configureRecyclerView(view: RecyclerView?) {
        super.configureRecyclerView(view)
        // 16dp is converted to pixels for this device; the decoration's first argument, 2, has to
        // match the span count in createLayoutManager or the spacing will not line up with the
        // columns.
        val spacingInPixels = DensityUtil.dp2px(this, 16f)
        view?.addItemDecoration(GridSpacingItemDecoration(2, spacingInPixels, true))
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }

    override fun onRefreshData() {
        requestList(true)
    }

    override fun onLoadMoreData() {
        requestList(false)
    }

    override fun loadData() {
        super.loadData()
        // The first load goes through the load-more path, so it asks for page pageIndex + 1 and
        // its reply increments pageIndex instead of resetting it to 1.
        showLoading()
        requestList(false)
    }

    private fun requestList(refresh: Boolean) {
        // Refresh always asks for page "0", and load-more asks for pageIndex + 1: after a refresh
        // pageIndex is 1, so the next load-more requests page "2".
        val entity = HLRequestParamsEntity()
                .add("page", if (refresh) "0" else (pageIndex + 1).toString())
                .add("per_page", pageSize.toString() + "")
                .add("name", searchText)
                .add("is_proposal", intent.getStringExtra("is_proposal"))
                .build()
        // Only the third code differs between refresh (3001) and load-more (3002); the reply is
        // parsed into CaseBean and comes back to this activity under REQUEST_TAG.
        HaloHttpClient.getInstance(this)
                .sendRequest(2001, 4001, if (refresh) 3001 else 3002, 5002, REQUEST_TAG, entity, ApiConfig.GOODS_URL, CaseBean::class.java, this)
    }

    override fun onSuccess2(tag: String?, what: Int, message: String?, bean: BaseHaloBean?) {
        super.onSuccess2(tag, what, message, bean)
        when (tag) {
            REQUEST_TAG -> {
                hideLoading()
                // Only an iRet of "1" counts as success; the !! throws if the bean is null.
                if ("1" == bean!!.iRet) {
                    val base = bean as CaseBean
                    // A success with null data returns here, leaving the list and pageIndex
                    // unchanged.
                    if (base.data == null) {
                        return
                    }
                    // The page is read back from the parameters attached to the reply, so each
                    // response is handled by what it asked for, not by the screen's current state.
                    val start = base.requestParamsEntity.paramsMap["page"] as String?
                    if (start == "0") {
                        pageIndex = 1
                        clearItems()
                    } else {
                        pageIndex++
                    }
                    showResults(base)
                } else {
                    ToastUtil.show(this, bean.info)
                }
            }
        }
    }

    private fun showResults(bean: CaseBean) {
        // A total of 0 shows the empty state; after a page "0" reply the old items have already
        // been cleared.
        if (bean.data.total == 0) {
            stateLayout.showState(0, com.peltebex.halomerchant.R.drawable.img_none, com.peltebex.halomerchant.R.string.no_result)
            finishRefreshing()
        } else {
            addItems(bean.data.list)
            finishRefreshing()
            // This compares the page size, not the number of loaded items, with total: pageSize 10
            // and total 8 ends load-more, while total 25 leaves it open.
            if (pageSize >= bean.data.total) {
                finishLoadingMore()
            }
            notifyDataChanged()
        }
    }

    override fun onComplete2(tag: String?, what: Int, message: String?, bean: BaseHaloBean?) {
        when (tag) {
            REQUEST_TAG -> {
                // With a page size above 0, a failure keeps the items and only reports the error;
                // with a page size of 0 the base class handles it.
                if (pageSize > 0) {
                    showError(what, message)
                    finishRefreshingWithResult(false)
                } else
                    super.onComplete2(tag, what, message, bean)

            }
        }
    }

    companion object Launcher {
        /**
         * Matched in onSuccess2 and onComplete2 to pick out this screen's list replies.
         */
        private const val REQUEST_TAG = "request_search_case_list"

        @JvmStatic
        fun start(context: Activity) {
            val intent = Intent(context, SearchCaseActivity::class.java)
            intent.putExtra("is_proposal", "0")
            // Request code 9 pairs with result code 8197 in the caller's onActivityResult; this
            // overload always sends is_proposal "0".
            context.startActivityForResult(intent, 9)
            context.overridePendingTransition(com.peltebex.halomerchant.R.anim.slide_in_from_right, com.peltebex.halomerchant.R.anim.slide_out_to_left)
        }

        @JvmStatic
        fun start(context: Activity, isProposal: String) {
            val intent = Intent(context, SearchCaseActivity::class.java)
            // Same as the other overload, except that the caller chooses the is_proposal value
            // passed to every request.
            intent.putExtra("is_proposal", isProposal)
            context.startActivityForResult(intent, 9)
            context.overridePendingTransition(com.peltebex.halomerchant.R.anim.slide_in_from_right, com.peltebex.halomerchant.R.anim.slide_out_to_left)
        }
    }
}
