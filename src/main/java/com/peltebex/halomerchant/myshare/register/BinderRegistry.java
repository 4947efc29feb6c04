package com.peltebex.halomerchant.myshare.register;

import com.peltebex.halomerchant.myshare.bean.DataAnalysisChartItem;
import com.peltebex.halomerchant.myshare.bean.MyShareDay;
import com.peltebex.halomerchant.myshare.bean.MyShareItem;
import com.peltebex.halomerchant.myshare.viewbinder.DataAnalysisChartBinder;
import com.peltebex.halomerchant.myshare.viewbinder.MyShareDayBinder;
import com.peltebex.halomerchant.myshare.viewbinder.MyShareItemBinder;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 视图绑定器注册工具类
 * 负责注册各类视图绑定器到RecyclerView适配器
 */
public class BinderRegistry {
    /**
     * 注册所有视图绑定器
     *
     * @param multiTypeAdapter 多类型适配器
     */
    public static void registerBinders(MultiTypeAdapter multiTypeAdapter) {
        // 注册我的分享相关的视图绑定器
        multiTypeAdapter.register(MyShareDay.class, new MyShareDayBinder());
        // Each class is passed with the binder whose onBindViewHolder casts items to that same class; pairing
        // them differently would throw ClassCastException when such an item is bound.
        multiTypeAdapter.register(MyShareItem.class, new MyShareItemBinder());

        // 注册数据分析图表绑定器
        multiTypeAdapter.register(DataAnalysisChartItem.class, new DataAnalysisChartBinder());
    }
}
