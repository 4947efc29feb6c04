/*
 * Renders the KnowledgeEmpty header row, a cover image at the top of the knowledge list.
 * createHolder inflates item_knowledge_header, and the holder fixes the image height when it is
 * built. onBindViewHolder casts to HeaderViewHolder and KnowledgeEmpty and calls bindItem.
 */
package com.peltebex.halomerchant.knowledge.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.knowledge.bean.KnowledgeEmpty;

import library.ui.util.AspectSizeUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 顶部视图
 */

public class HeaderItemBinder extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((HeaderViewHolder) holder, (KnowledgeEmpty) item);
    }

    @NonNull
    protected HeaderViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_knowledge_header, parent, false);
        return new HeaderViewHolder(root);
    }

    protected void bindItem(@NonNull HeaderViewHolder holder, @NonNull KnowledgeEmpty item) {

    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;

        HeaderViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_top);
            // The height is computed once per holder from the device screen width, through
            // AspectSizeUtils.getScaledHeight with the fixed pair 1125 and 360, so it does not
            // depend on the loaded image. The existing params object is edited and set back so the
            // view requests a new layout with that height.
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.height = AspectSizeUtils.getScaledHeight(1125, 360, DensityUtil.getScreenWidth(itemView.getContext()));
            coverImage.setLayoutParams(layoutParams);
        }
    }
}
