package com.peltebex.halomerchant.knowledge.registry;

import com.peltebex.halomerchant.knowledge.bean.KnowledgeEmpty;
import com.peltebex.halomerchant.knowledge.bean.KnowledgeIdBean;
import com.peltebex.halomerchant.knowledge.bean.KnowledgeIdParam;
import com.peltebex.halomerchant.knowledge.bean.KnowledgeMarker;
import com.peltebex.halomerchant.knowledge.binder.BusinessItemBinder;
import com.peltebex.halomerchant.knowledge.binder.GroupItemBinder;
import com.peltebex.halomerchant.knowledge.binder.HeaderItemBinder;
import com.peltebex.halomerchant.knowledge.binder.KnowledgeItemBinder;

import me.drakeet.multitype.g;

/**
 * 知识视图绑定类
 */

public class KnowledgeBinderRegistry {
    /**
     * Each bean class is paired with the binder whose item cast expects exactly that class.
     * Pairing a bean with another binder makes that cast throw ClassCastException.
     */
    public static void registerBinders(g adapter) {
        adapter.a(KnowledgeEmpty.class, new HeaderItemBinder());
        adapter.a(KnowledgeMarker.class, new BusinessItemBinder());
        adapter.a(KnowledgeIdBean.class, new GroupItemBinder());
        adapter.a(KnowledgeIdParam.class, new KnowledgeItemBinder());
    }
}
