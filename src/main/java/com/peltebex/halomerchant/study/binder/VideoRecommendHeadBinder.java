/*
 * Supplies the header row of the recommend list. newViewHolder inflates item_video_recomment_head,
 * and onBindViewHolder casts the item to RecommendHeadItem and passes it to bindHead. bindHead
 * does nothing, so the header shows only what the layout itself contains. The holder keeps no view
 * references.
 */
package com.peltebex.halomerchant.study.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 推荐视频列表头部绑定
 */
public class VideoRecommendHeadBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // The cast requires RecommendHeadItem to be the item class registered for this binder; any
        // other class throws ClassCastException.
        bindHead((VideoRecommendHeadViewHolder) viewHolder, (RecommendHeadItem) o);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @NonNull
    protected VideoRecommendHeadViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_video_recomment_head, parent, false);
        return new VideoRecommendHeadViewHolder(root);
    }

    /**
     * Nothing on the header depends on item data, so binding leaves the row as inflated.
     */
    protected void bindHead(@NonNull VideoRecommendHeadViewHolder holder, @NonNull RecommendHeadItem data) {

    }

    static class VideoRecommendHeadViewHolder extends RecyclerView.ViewHolder {

        VideoRecommendHeadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
