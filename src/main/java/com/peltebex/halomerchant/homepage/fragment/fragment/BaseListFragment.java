package com.peltebex.halomerchant.homepage.fragment.fragment;

import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;

/**
 * 可刷新、可加载、多Item、Empty的List——Fragment基类
 */

public abstract class BaseListFragment extends BaseRefreshFragment implements PageView {

}
