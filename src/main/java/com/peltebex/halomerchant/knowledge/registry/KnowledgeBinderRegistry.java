/*
 * Maps each knowledge model class to the binder that draws it, so a MultiTypeAdapter can pick a
 * row layout from the runtime class of each item. Call registerBinders before items reach the
 * adapter. Each call creates new binder instances, and the four classes map to four distinct
 * binders.
 */
package com.peltebex.halomerchant.knowledge.registry;

import com.peltebex.halomerchant.knowledge.bean.KnowledgeEmpty;
import com.peltebex.halomerchant.knowledge.bean.KnowledgeIdBean;
import com.peltebex.halomerchant.knowledge.bean.KnowledgeIdParam;
import com.peltebex.halomerchant.knowledge.bean.KnowledgeMarker;
import com.peltebex.halomerchant.knowledge.binder.BusinessItemBinder;
import com.peltebex.halomerchant.knowledge.binder.GroupItemBinder;
import com.peltebex.halomerchant.knowledge.binder.HeaderItemBinder;
import com.peltebex.halomerchant.knowledge.binder.KnowledgeItemBinder;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 知识视图绑定类
 */

public class KnowledgeBinderRegistry {
    public static void registerBinders(MultiTypeAdapter adapter) {
        adapter.register(KnowledgeEmpty.class, new HeaderItemBinder());
        adapter.register(KnowledgeMarker.class, new BusinessItemBinder());
        adapter.register(KnowledgeIdBean.class, new GroupItemBinder());
        adapter.register(KnowledgeIdParam.class, new KnowledgeItemBinder());
    }
}
