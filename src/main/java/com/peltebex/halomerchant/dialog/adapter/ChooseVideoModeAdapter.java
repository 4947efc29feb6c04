/*
 * MultiType binder that inflates item_choose_video rows for ChooseVideoModeItem entries and
 * forwards row taps to an optional ItemClickListener. Each row's content width is a third of
 * 1035/1125 of the screen width, so three rows fill that span side by side. Title, description and
 * icon come from the item's title, desc and icon fields.
 */
package com.peltebex.halomerchant.dialog.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casevideo.bean.ChooseVideoModeItem;
import com.peltebex.halomerchant.util.ImageLoader2;

import library.ui.util.TextViewHelper;

import me.drakeet.multitype.ItemViewBinder;

public class ChooseVideoModeAdapter extends ItemViewBinder {

    /**
     * Set through setOnItemClickListener, which returns this so it can be chained at registration;
     * when null, taps do nothing.
     */
    private ItemClickListener itemClickListener;

    @Override protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts need the holder to come from createViewHolder and the item to be a
        // ChooseVideoModeItem, which holds while this binder is registered only for that class.
        bindItem((ChooseVideoModeViewHolder) holder, (ChooseVideoModeItem) item);
    }

    @NonNull @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ChooseVideoModeViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_video, parent, false);
        return new ChooseVideoModeViewHolder(root);
    }

    protected void bindItem(@NonNull ChooseVideoModeViewHolder holder, @NonNull ChooseVideoModeItem item) {
        // The NonNull annotation is not enforced, so a null item is skipped instead of bound.
        if (item != null) {
            holder.bind(item, itemClickListener);
        }
    }

    public ChooseVideoModeAdapter setOnItemClickListener(ItemClickListener listener) {
        // Holders capture the listener at bind time, so set it before items are bound; rows
        // already bound keep the old listener until rebound.
        this.itemClickListener = listener;
        return this;
    }

    static class ChooseVideoModeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private ImageView iconView;
        private TextView titleView;
        private TextView descView;

        ChooseVideoModeViewHolder(View view) {
            super(view);
            contentLayout = ViewUtil.findView(view, R.id.llContent);
            // Example: a 1080 px screen gives 1080 * 1035 / 1125 = 993.6, truncated to 993, and
            // each row then gets 993 / 3 = 331 px at full height, centered.
            int width = (int) (DensityUtil.getScreenWidth(view.getContext()) * 1035 / 1125f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((width /3)  , ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            contentLayout.setLayoutParams(params);
            iconView = ViewUtil.findView(view, R.id.previewImage);
            titleView = ViewUtil.findView(view, R.id.tvTitle);
            descView = ViewUtil.findView(view, R.id.tv_subtitle);
        }

        public void bind(ChooseVideoModeItem item, final ItemClickListener listener) {
            String title = item.title;
            String subTitle = item.desc;
            String image = item.icon;
            TextViewHelper.setTextWithFallbackVisibility(titleView, title, false);
            TextViewHelper.setTextWithFallbackVisibility(descView, subTitle, false);
            ImageLoader2.loadImageWithLoadingBg(itemView.getContext(), image, iconView);
            // A new listener is set on each bind, replacing the previous item's, so a recycled row
            // always reports the item it currently shows.
            itemView.setOnClickListener(new ClickListener() {
                @Override public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(ChooseVideoModeItem item);
    }
}
