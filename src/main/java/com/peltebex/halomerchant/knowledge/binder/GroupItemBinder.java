/*
 * Renders a KnowledgeIdBean row and follows the same two-step path as the other knowledge binders.
 * onCreateViewHolder builds a GroupViewHolder from item_knowledge_group, and onBindViewHolder
 * narrows the generic holder and item before handing them to bindItem.
 */
package com.peltebex.halomerchant.knowledge.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.knowledge.bean.KnowledgeIdBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 知识分组视图
 */

public class GroupItemBinder extends ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Throws ClassCastException if the adapter routes any other item type here; the registry
        // maps only KnowledgeIdBean to this binder.
        bindItem((GroupViewHolder) holder, (KnowledgeIdBean) item);
    }

    @NonNull
    protected GroupViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_knowledge_group, parent, false);
        return new GroupViewHolder(root);
    }

    protected void bindItem(@NonNull GroupViewHolder holder, @NonNull KnowledgeIdBean item) {

    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View lineView;

        /**
         * Looks up the title and divider views once per holder, so recycled rows reuse them
         * instead of searching the view tree on every bind.
         */
        GroupViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
