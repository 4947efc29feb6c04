/*
 * Opens one of two payment screens for the order when the bound view is clicked, choosing by the
 * response's receipt flag.
 */
package com.peltebex.halomerchant.order.fragment

import android.view.View
import com.peltebex.app.listener.ClickListener
import com.peltebex.halomerchant.order.MoneyCollectActivity
import com.peltebex.halomerchant.order.MoneyQuickMarkActivity
import com.peltebex.halomerchant.order.bean.OrderDetailBean

class ReceiptClickListener(
    private val hasReceipt: String?,
    private val fragment: OrderDetailFragment,
    private val bean: OrderDetailBean
) : ClickListener() {

    override fun onViewClick(v: View) {
        // Only the exact string "1" opens MoneyQuickMarkActivity; null or any other value opens
        // MoneyCollectActivity, and both get the order's data id.
        if ("1" == hasReceipt) {
            MoneyQuickMarkActivity.start(
                fragment.activity,
                bean.data.id
            )
        } else {
            MoneyCollectActivity.startWithOrderId(
                fragment.activity,
                bean.data.id
            )
        }
    }
}
