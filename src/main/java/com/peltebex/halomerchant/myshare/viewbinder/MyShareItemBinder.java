/*
 * Binds one MyShareItem row of the share list. onBindViewHolder casts the holder and item, and
 * bindItem fills the title, read count and creation date; for example, pv 128 gives "阅读量 128".
 * bindItem also makes the whole row open the item's share_link in BridgeWebViewActivity.
 */
package com.peltebex.halomerchant.myshare.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.myshare.bean.MyShareItem;
import com.peltebex.halomerchant.webview.BridgeWebViewActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的分享项目视图绑定器
 * 负责将MyShareItem数据绑定到视图
 */
public class MyShareItemBinder extends ItemViewBinder {

    /**
     * The cast holds because createItemHolder() always returns an ItemViewHolder.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // 将通用ViewHolder转换为ItemViewHolder
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // 调用专用绑定方法
        bindItem(itemHolder, (MyShareItem) item);
    }

    /**
     * Any override of createItemHolder must still return an ItemViewHolder, because
     * onBindViewHolder casts to that type.
     */
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // 调用专用创建方法
        return createItemHolder(inflater, parent);
    }

    /**
     * 创建项目ViewHolder
     *
     * @param inflater 布局填充器
     * @param parent   父ViewGroup
     * @return 项目ViewHolder
     */
    @NonNull
    protected ItemViewHolder createItemHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View root = inflater.inflate(R.layout.item_my_share, parent, false);
        return new ItemViewHolder(root);
    }

    /**
     * 绑定项目数据到视图
     *
     * @param holder 项目ViewHolder
     * @param item   项目数据
     */
    protected void bindItem(@NonNull ItemViewHolder holder, @NonNull MyShareItem item) {
        // 设置标题
        holder.titleText.setText(item.share_title);
        // 设置阅读量
        holder.readCountText.setText("阅读量 " + item.pv);
        // 设置日期
        holder.itemDateText.setText(item.create_date);

        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every bind and replaces the one from the holder's previous
            // item, so a recycled row opens the link of the item it now shows.
            @Override
            public void onClick(View v) {
                // 跳转到WebView页面查看分享内容
                BridgeWebViewActivity.launch(holder.itemView.getContext(), item.share_link, "");
            }
        });
    }

    /**
     * 项目视图持有者
     * 缓存项目视图的UI组件
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * 阅读量文本
         */
        public TextView readCountText;
        /**
         * 标题文本
         */
        public TextView titleText;
        /**
         * 日期文本
         */
        public TextView itemDateText;

        /**
         * 构造函数
         *
         * @param itemView 根视图
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_my_share; otherwise the fields are null and bindItem
            // throws NullPointerException.
            readCountText = (TextView) itemView.findViewById(R.id.tv_readed);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            itemDateText = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
