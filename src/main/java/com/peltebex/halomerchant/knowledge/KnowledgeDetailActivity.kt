/*
 * Shows the knowledge detail screen with its layout and top bar title only; it reads no data and
 * makes no requests.
 */
package com.peltebex.halomerchant.knowledge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity
import kotlinx.android.synthetic.main.activity_knowledge_detail.*

class KnowledgeDetailActivity : HaloBaseHttpAppActivity() {

    // Starts the screen with an explicit intent that has no extras, so nothing selects what detail
    // to show.
    companion object{ @JvmStatic fun start(context: Context) = context.startActivity(Intent(context, KnowledgeDetailActivity().javaClass)) }

    override fun initParams(bundle: Bundle?) = setContentView(R.layout.activity_knowledge_detail)

    // Uses the same top bar text as the list screen.
    override fun initView() { mTopBarCenterTitle.text = "知识云库" }
}
