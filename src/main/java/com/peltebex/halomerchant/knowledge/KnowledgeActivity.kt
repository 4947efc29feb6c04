/*
 * Builds the knowledge list screen from fixed placeholder data. initView fills the list with one
 * KnowledgeEmpty and then the ids 1, 2 and 3. Each id gets three KnowledgeGroup entries, and each
 * group is followed by five KnowledgeItem entries with the same id. notifyDataChanged runs once
 * after all the adds. Row types are registered through KnowledgeBinderRegistry, and refresh and
 * clear are overridden with empty bodies.
 */
package com.peltebex.halomerchant.knowledge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.knowledge.bean.KnowledgeEmpty
import com.peltebex.halomerchant.knowledge.bean.KnowledgeGroup
import com.peltebex.halomerchant.knowledge.bean.KnowledgeItem
import com.peltebex.halomerchant.knowledge.registry.KnowledgeBinderRegistry
import me.drakeet.multitype.MultiTypeAdapter
import kotlinx.android.synthetic.main.activity_knowledge.*

class KnowledgeActivity : KnowledgeBaseRecyclerActivity() {
    // Opens this screen with an explicit intent that carries no extras; the target class comes
    // from a newly constructed instance.
    companion object{ @JvmStatic fun start(context: Context) = context.startActivity(Intent(context, KnowledgeActivity().javaClass)) }

    // Only the layout is set here, so the bundle is ignored; the top bar view used in initView
    // comes from this layout.
    override fun initParams(bundle: Bundle?) = setContentView(R.layout.activity_knowledge)

    // The base setup runs first. Then 55 entries are added in order: 1 empty entry plus 3 ids × (3
    // groups + 15 items), so list order is empty, group, items, group, and so on.
    override fun initView() {
        super.initView()
        mTopBarCenterTitle.text = "知识云库"
        addItem(KnowledgeEmpty())
        addItem(KnowledgeGroup(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeGroup(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeGroup(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeItem(1))
        addItem(KnowledgeGroup(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeGroup(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeGroup(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeItem(2))
        addItem(KnowledgeGroup(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeGroup(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeGroup(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        addItem(KnowledgeItem(3))
        // The adapter is notified once after every add, not once per item.
        notifyDataChanged()
    }

    override fun onRefreshData() {}

    override fun registerItemTypes(multiTypeAdapter: MultiTypeAdapter?) {
        // Binder registration is fully delegated to the registry, which receives the adapter even
        // if it is null.
        KnowledgeBinderRegistry.registerBinders(multiTypeAdapter)
    }

    override fun clearItems() {}
}
