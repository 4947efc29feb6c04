/*
 * Renders a KnowledgeMarker row in the knowledge list. The MultiType adapter calls
 * onCreateViewHolder, which inflates item_knowledge_business through createHolder, and then
 * onBindViewHolder, which casts the holder and item to their concrete types and passes them to
 * bindItem. The casts hold because KnowledgeBinderRegistry maps KnowledgeMarker to this binder.
 */
package com.peltebex.halomerchant.knowledge.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.knowledge.bean.KnowledgeMarker;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 业务视图
 */

public class BusinessItemBinder extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((BusinessViewHolder) holder, (KnowledgeMarker) item);
    }

    @NonNull
    protected BusinessViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false lets the layout's own LayoutParams be applied,
        // while the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_knowledge_business, parent, false);
        return new BusinessViewHolder(root);
    }

    protected void bindItem(@NonNull BusinessViewHolder holder, @NonNull KnowledgeMarker item) {

    }

    static class BusinessViewHolder extends RecyclerView.ViewHolder {
        public TextView businessName;

        BusinessViewHolder(View itemView) {
            super(itemView);
            businessName = (TextView) itemView.findViewById(R.id.tv_business);
        }
    }
}
