/*
 * Renders a KnowledgeIdParam row with a title and a divider, and makes the whole row open the
 * knowledge detail screen. onCreateViewHolder inflates item_knowledge via createHolder.
 * onBindViewHolder casts the holder and item and calls bindItem, which attaches the click handler.
 */
package com.peltebex.halomerchant.knowledge.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.knowledge.KnowledgeDetailActivity;
import com.peltebex.halomerchant.knowledge.bean.KnowledgeIdParam;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 知识视图
 */

public class KnowledgeItemBinder extends ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((KnowledgeViewHolder) holder, (KnowledgeIdParam) item);
    }

    @NonNull
    protected KnowledgeViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_knowledge, parent, false);
        return new KnowledgeViewHolder(root);
    }

    /**
     * holder is final so the anonymous listener can capture it. A listener is set on every bind,
     * replacing whatever a recycled holder carried from its previous row.
     */
    protected void bindItem(@NonNull final KnowledgeViewHolder holder, @NonNull KnowledgeIdParam item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the row view's context, which belongs to the hosting screen, to launch
                // KnowledgeDetailActivity.
                KnowledgeDetailActivity.start(holder.itemView.getContext());
            }
        });
    }

    static class KnowledgeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View lineView;

        KnowledgeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
