/*
 * Binds a MyShareDay header row in the share list. onCreateViewHolder inflates the day layout into
 * a DayViewHolder, and onBindViewHolder casts the item and calls bindDay. bindDay sets a 25 dp top
 * margin and writes a single line of text, so a date D with share_count 4 gives "D·已分享4次".
 */
package com.peltebex.halomerchant.myshare.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.myshare.bean.MyShareDay;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的分享日期视图绑定器
 * 负责将MyShareDay数据绑定到视图
 */
public class MyShareDayBinder extends ItemViewBinder {

    /**
     * The cast holds because createDayHolder() always returns a DayViewHolder.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // 将通用ViewHolder转换为DayViewHolder
        DayViewHolder dayHolder = (DayViewHolder) holder;
        // 调用专用绑定方法
        bindDay(dayHolder, (MyShareDay) item);
    }

    /**
     * Any override of createDayHolder must still return a DayViewHolder, because onBindViewHolder
     * casts to that type.
     */
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // 调用专用创建方法
        return createDayHolder(inflater, parent);
    }

    /**
     * 创建日期ViewHolder
     *
     * @param inflater 布局填充器
     * @param parent   父ViewGroup
     * @return 日期ViewHolder
     */
    @NonNull
    protected DayViewHolder createDayHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View root = inflater.inflate(R.layout.item_my_share_day, parent, false);
        return new DayViewHolder(root);
    }

    /**
     * 绑定日期数据到视图
     *
     * @param holder  日期ViewHolder
     * @param dataDay 日期数据
     */
    protected void bindDay(@NonNull DayViewHolder holder, @NonNull MyShareDay dataDay) {
        // 设置日期文本视图的布局参数
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.dateText.getLayoutParams();
        // The cast requires tv_main's parent to be a LinearLayout. The margin is set again on
        // every bind, so a recycled row always has 25 dp.
        params.topMargin = DensityUtil.dp2px(holder.itemView.getContext(), 25.0F);
        // setLayoutParams is what makes the view lay out again with the changed margin.
        holder.dateText.setLayoutParams(params);

        // 设置日期和分享次数文本
        holder.dateText.setText(dataDay.date + "·已分享" + dataDay.share_count + "次");
    }

    /**
     * 日期视图持有者
     * 缓存日期项的所有UI组件
     */
    static class DayViewHolder extends RecyclerView.ViewHolder {
        /**
         * 日期文本视图
         */
        public TextView dateText;

        /**
         * 构造函数
         *
         * @param itemView 根视图
         */
        DayViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_main);
        }
    }
}
