/*
 * Shows a single unpaged list of rules, fetched once when the screen opens. initView turns off
 * both pull-to-refresh and load-more, so the refresh and load-more callbacks are left empty.
 * loadData shows loading and sends one request. onSuccess2 hides the loading view and, when iRet
 * is "1", replaces the whole list with the response data.
 */
package com.peltebex.halomerchant.casereduction

import android.os.Bundle

import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity
import com.peltebex.halomerchant.casereduction.bean.ReductionRoleBean
import com.peltebex.halomerchant.casereduction.binder.ReductionRole
import com.peltebex.halomerchant.casereduction.binder.ReductionRoleBinder
import com.peltebex.halomerchant.common.ApiConfig

import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class ReductionRoleActivity : HaloBaseRecyclerActivity() {
    companion object {
        private const val REDUCTION_ROLE_TAG = "request_reduction_role_data_list"
    }

    override fun initView() {
        super.initView()
        // With both gestures disabled, onRefreshData and onLoadMoreData are not expected to fire,
        // which is why they have no body.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadmore(false)
    }

    override fun initParams(bundle: Bundle?) {
        setContentView(R.layout.activity_role_reduction)
    }
    override fun setupAdapter(adapter: MultiTypeAdapter?) {
        adapter?.register(ReductionRole::class.java, ReductionRoleBinder() as ItemViewBinder<ReductionRole, *>)
    }

    override fun onRefreshData() {
    }

    override fun onLoadMoreData() {
    }

    override fun setupContent() {
        super.setupContent()
        centerTitleView.text = "规则说明"
    }

    override fun loadData() {
        super.loadData()
        showLoading()

        // Always called with true, so the request goes out with the refresh value of the third
        // argument.
        requestRoles(true)
    }

    /**
     * The request has no parameters, so the full rule list comes back in a single response.
     */
    private fun requestRoles(b: Boolean) {
        val paramsEntity = HLRequestParamsEntity()
                .build()
        HaloHttpClient.getInstance(this)
                .sendRequest(2001, 4001, if (b) 3001 else 3002, 5002
                        , REDUCTION_ROLE_TAG, paramsEntity, ApiConfig.CASE_RECOVER_RULE_URL, ReductionRoleBean::class.java, this)

    }

    override fun onSuccess2(flag: String?, responseCode: Int, response: String?, baseBean: BaseHaloBean?) {
        super.onSuccess2(flag, responseCode, response, baseBean)
        when (flag) {
            REDUCTION_ROLE_TAG -> {
                hideLoading()
                // On success the items are cleared before the new data is added, so any later
                // response replaces the list instead of adding duplicates.
                if ("1".contentEquals(baseBean!!.iRet)) {
                    val roleBean = baseBean as ReductionRoleBean
                    clearItems()
                    addItems(roleBean.data)
                    notifyDataChanged()
                } else {
                    ToastUtil.showToast(this, baseBean.info)
                }
            }
        }
    }
}
