/*
 * Shows every like on one work, identified by the id that start puts into the intent. initView
 * reads that id, and initData shows the loading state before asking for the next page.
 * Pull-to-refresh and load-more both go through requestPraises with the matching flag. onSuccess2
 * uses the page value it sent to decide whether to reset paging and clear the list, and
 * bindPraiseData then appends the rows. onComplete2 keeps rows already on screen and shows the
 * error in place.
 */
package com.peltebex.wedqq.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.c.ApiPaths
import com.peltebex.halomerchant.personal.bean.WorkLikeBean
import com.peltebex.halomerchant.personal.bean.WorkLikeBeanData
import com.peltebex.halomerchant.personal.binder.PersonWorkPraise
import com.peltebex.halomerchant.personal.binder.PersonWorkPraiseViewBinder
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HttpManager
import me.drakeet.multitype.MultiTypeAdapter

class PersonWorkAllPraiseActivity : HaloBaseRecyclerActivity() {

    /**
     * Stays null until initView reads the extra; while it is null, requestPraises sends nothing.
     */
    private var detailId: String? = null

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh)
    }

    override fun registerItemBinders(adapter: MultiTypeAdapter?) {
        adapter?.register(PersonWorkPraise::class.java, PersonWorkPraiseViewBinder())
    }

    override fun onRefresh() {
        requestPraises(true)
    }

    override fun onLoadMore() {
        requestPraises(false)
    }

    override fun initView() {
        super.initView()
        detailId = intent.getStringExtra(detailIdKey)
        mTopBarCenterTitle.text = "全部赞"
    }

    override fun initData() {
        super.initData()
        showLoading()

        // Sends page pageIndex + 1 rather than "0", so the first response takes the increment
        // branch in onSuccess2 instead of clearing the list.
        requestPraises(false)
    }

    private fun requestPraises(isRefresh: Boolean) {
        if (detailId != null) {
            // A refresh always asks for page "0"; otherwise the page is one past pageIndex, so a
            // pageIndex of 1 sends "2".
            val entity: HLRequestParamsEntity = HLRequestParamsEntity()
                    .add("page", if (isRefresh) "0" else "${pageIndex.plus(1)}")
                    .add("per_page", pageSize.toString())
                    .add("case_id", detailId)
                    .build()
            HttpManager.getInstance(this)
                    .request(2001, 4002, requestPraiseData, entity, ApiPaths.PRAISE_LIST, WorkLikeBean::class.java, this)
        }
    }

    override fun onSuccess2(nodeName: String?, requestId: Int, status: String?, baseHaloBean: BaseHaloBean?) {
        super.onSuccess2(nodeName, requestId, status, baseHaloBean)
        when (nodeName) {
            requestPraiseData -> {
                hideLoading()
                if ("1".contentEquals(baseHaloBean!!.iRet)) {
                    val likeBean = baseHaloBean as WorkLikeBean
                    if (likeBean.data != null) {
                        // Reads back the page parameter that went out with the request: a "0"
                        // response resets pageIndex to 1 and drops the old rows, and any other
                        // page just increments pageIndex.
                        if (baseHaloBean.requestParamsEntity.paramsMap["page"] == "0") {
                            pageIndex = 1
                            clearItems()
                        } else
                            pageIndex++

                        bindPraiseData(likeBean.data)
                    }
                } else
                    ToastUtil.show(this, baseHaloBean.info)
            }
        }
    }

    private fun bindPraiseData(data: WorkLikeBeanData) {
        if (data.total == 0)
            statusLayout.showEmpty(resources.getString(R.string.please_wait), R.drawable.img_none, "暂无点赞")
        else {
            addItems(data.list)
            notifyDataChanged()

            // Load-more is switched off once the list holds as many rows as the server total; a
            // total of 25 with 20 rows keeps it enabled.
            if (getItemCount() >= data.total)
                setNoMoreData()

            finishLoadMore()
        }
    }

    override fun onComplete2(nodeName: String?, requestId: Int, status: String?, baseHaloBean: BaseHaloBean?) {
        when (nodeName) {
            requestPraiseData -> {
                // With rows already shown, load-more ends with false and an error is shown over
                // the list; an empty list falls back to the base class handling.
                if (getItemCount() > 0) {
                    finishLoadMore(false)
                    showError(requestId, status)
                } else
                    super.onComplete2(nodeName, requestId, status, baseHaloBean)
            }
        }
    }

    companion object {
        const val requestPraiseData = "request_dynamic_praise_data"
        private const val detailIdKey = "detail_id"

        @JvmStatic
        fun start(activity: Activity, detailId: String) {
            val intent = Intent(activity, PersonWorkAllPraiseActivity::class.java)
            intent.putExtra(detailIdKey, detailId)
            activity.startActivity(intent)
            // Called straight after startActivity, which is when overridePendingTransition applies
            // to the new screen.
            activity.overridePendingTransition(com.peltebex.app.R.anim.slide_in_from_right, com.peltebex.app.R.anim.slide_out_to_left)
        }
    }
}
