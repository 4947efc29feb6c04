/*
 * Registers the template image binder for CardBean items on a MultiTypeAdapter and then attaches
 * that adapter to the given pull-to-refresh list.
 */
package com.peltebex.halomerchant.invitationcard.adapter2;

import com.peltebex.app.pulltorefresh.xrecyclerview.XRecyclerView;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;
import com.peltebex.halomerchant.invitationcard.binder.TemplateImageBinder;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 *
 * 模板卡片
 */

public class CardListSetup {
    public static void setupCardList(XRecyclerView recyclerView, MultiTypeAdapter adapter) {

        adapter.register(CardBean.class, new TemplateImageBinder());

        recyclerView.setAdapter(adapter);
    }
}
