package com.peltebex.halomerchant.baserooter.recyrule;

/**
 * An entry of a BaseListAdapter list. The adapter picks the BaseRecyclerAdapter that shows an
 * entry by the entry's class, as registered with BaseListAdapter.register.
 */
public interface RecyclerItem {
}
