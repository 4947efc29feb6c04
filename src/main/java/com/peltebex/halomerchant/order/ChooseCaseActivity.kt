/*
 * Shows a searchable, paged list of cases and returns the tapped case's title and id to the screen
 * that started it. Loading, pull to refresh, load more and every edit of the search text all go
 * through loadCases, which sends the keyword, the page and the page size. onSuccess2 reads the
 * sent page back from the reply to choose between resetting and advancing pageIndex. bindCaseData
 * then appends the items and stops load more once all have arrived. Failed case requests go
 * through onComplete2.
 */
package com.peltebex.halomerchant.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.order.bean.CaseBean
import com.peltebex.halomerchant.order.bean.CaseBeanData
import com.peltebex.halomerchant.order.bean.CaseBeanDataList
import com.peltebex.halomerchant.order.binder.CaseItemBinder
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import me.drakeet.multitype.MultiTypeAdapter
import library.ui.util.KeyboardUtils

/**
 * 选择案例
 */
class ChooseCaseActivity : HaloBaseRecyclerActivity() {

    companion object Launcher {
        /**
         * The result extras use these keys, so the caller must read them with the same names.
         */
        private val GOOD_CONTENT_KEY = "good_content"
        private val GOOD_ID_KEY = "good_id"
        private val REQUEST_CASE_LIST = "request_case_list_data"

        @JvmStatic
        fun start(activity: Activity) {
            var intent = Intent(activity, ChooseCaseActivity::class.java)
            // Request code 4113 here and result code 8196 in setupAdapter are what the caller
            // matches when the result comes back.
            activity.startActivityForResult(intent, 4113)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_choose_case)
    }

    override fun afterInit() {
        super.afterInit()

        findViewById<EditText>(R.id.etSearchCase).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Every text change starts a refresh-mode load with the trimmed keyword, so results
            // follow typing without pressing search.
            override fun afterTextChanged(text: Editable) {
                loadCases(true)
            }
        })

        findViewById<EditText>(R.id.etSearchCase).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
                // The search key only hides the keyboard, because the text watcher has already
                // sent the query. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索按钮
                    KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.etSearchCase))
                    return true
                }
                return false
            }
        })

        recyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                //点击列表隐藏软键盘
                KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.etSearchCase))
                // Returning false lets the touch still reach the list, so scrolling works while
                // the keyboard closes.
                return false
            }
        })
    }

    override fun setupContent() {
        super.setupContent()

        centerTitleView.text = "选择案例"
    }

    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        // Each CaseBeanDataList item is drawn by CaseItemBinder, and a tap on it ends this screen
        // with a result.
        adapter?.register(CaseBeanDataList::class.java,
                CaseItemBinder()
                        .setListener(object : CaseItemBinder.OnCaseClickListener {
                            override fun onCaseClick(bean: CaseBeanDataList) {
                                //选择了案例

                                var intent = Intent()
                                intent.putExtra(GOOD_CONTENT_KEY, bean.title)
                                intent.putExtra(GOOD_ID_KEY, bean.id)
                                // The title and id go back to the caller under result code 8196,
                                // and finish closes the screen.
                                setResult(8196, intent)
                                finish()
                            }
                        }))
    }

    override fun onRefreshData() {
        loadCases(true)
    }

    override fun onLoadMoreData() {
        loadCases(false)
    }

    override fun loadData() {
        super.loadData()

        showLoading()

        // The first load takes the load-more path, so it sends page pageIndex+1, and the reply
        // advances pageIndex instead of resetting it.
        loadCases(false)
    }

    private fun loadCases(refresh: Boolean) {
        val keyword = findViewById<EditText>(R.id.etSearchCase).text.toString().trim()

        var requestBody = HLRequestParamsEntity()
        if (!TextUtils.isEmpty(keyword)) {
            requestBody.add("name", keyword)
        }
        // Refresh sends page "0"; otherwise the next page is pageIndex+1, so pageIndex 1 sends
        // "2".
        requestBody.add("page", if (refresh) "0" else (pageIndex + 1).toString())
        requestBody.add("per_page", pageSize.toString())
        // build is called after all parameters are added, so the keyword and paging are included.
        requestBody.build()

        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001,
                REQUEST_CASE_LIST,
                requestBody,
                ApiConfig.GOODS_URL,
                CaseBean::class.java, this)
    }

    override fun onSuccess2(tag: String?, code: Int, message: String?, baseBean: BaseHaloBean?) {
        super.onSuccess2(tag, code, message, baseBean)

        when (tag) {
            REQUEST_CASE_LIST -> {
                hideLoading()

                if ("1".contentEquals(baseBean!!.iRet)) {
                    var caseBean = baseBean as CaseBean

                    if (caseBean.data != null) {
                        // The page value is read back from the request attached to the reply. "0"
                        // means a refresh: items are cleared and pageIndex becomes 1, so the next
                        // load more asks for page 2.
                        if (baseBean.requestParamsEntity.paramsMap["page"] == "0") {
                            pageIndex = 1
                            clearItems()
                        } else {
                            pageIndex++
                        }

                        bindCaseData(caseBean.data)
                    }

                } else {
                    ToastUtil.showToast(this, baseBean!!.info)
                }
            }
        }

    }

    private fun bindCaseData(data: CaseBeanData?) {
        // A total of 0 shows the empty view; the call to addItems still follows with the returned
        // list.
        if (data!!.total == 0) {
            stateLayout.showEmptyView(resources.getString(R.string.please_wait), R.drawable.img_none, "暂无搜索结果")
        }

        addItems(data!!.list)
        finishRefreshing()

        //已加载全部数据
        if (getItemCount() >= data!!.total) {
            // Load more stops once the item count reaches the total; with a total of 25 and 25
            // items shown, no further page is requested.
            finishLoadingMore()
        }

        //加载更多结束
        notifyDataChanged()
    }

    /**
     * For the case list, if items are already shown, the refresh ends as failed and an item
     * carrying the code and message is inserted. With no items, the base class handles the
     * failure.
     */
    override fun onComplete2(tag: String?, code: Int, message: String?, baseBean: BaseHaloBean?) {
        when (tag) {
            REQUEST_CASE_LIST -> {
                if (getItemCount() > 0) {
                    finishRefreshingWithResult(false)
                    insertItem(code, message)
                } else {
                    super.onComplete2(tag, code, message, baseBean)
                }
            }
        }
    }

}
