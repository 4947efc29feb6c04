/*
 * Binds ManagePoster entries into selectable rows, each with a thumbnail, title, date, author and
 * a choose button that mirrors the poster's isSelected flag. A row tap flips that flag and the
 * button together. It then recounts the selections across the Items list passed to the
 * constructor. Finally it reports the count, and whether every entry is selected, to the
 * SelectionChangeListener.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.view.LoadingRoundImageView;

import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;

import me.drakeet.multitype.Items;

public class ManageRecyclerPosterBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Read after each tap to count selected posters; every entry must be a ManagePoster for the
     * cast in that count.
     */
    private Items items;
    private SelectionChangeListener selectionListener;
    public interface SelectionChangeListener {
        void onSelectionChanged(boolean isAllSelected, int selectedNum);
    }

    public ManageRecyclerPosterBinder(Items items, SelectionChangeListener listener) {
        this.items = items;
        this.selectionListener = listener;
    }

    /**
     * Leaves items and the listener null: taps still toggle selection but report nothing, and
     * items is never read.
     */
    public ManageRecyclerPosterBinder() {
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected ManageRecyclerPosterViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_manage_recycler_poster, parent, false);
        return new ManageRecyclerPosterViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindPoster((ManageRecyclerPosterViewHolder) holder, (ManagePoster) item);
    }

    protected void bindPoster(@NonNull ManageRecyclerPosterViewHolder holder, @NonNull ManagePoster item) {
        if (item != null) {
            holder.bind(item, items, selectionListener);
        }
    }

    static class ManageRecyclerPosterViewHolder extends RecyclerView.ViewHolder {

        private LoadingRoundImageView posterImage;
        private ImageView chooseButton;
        private TextView titleView;
        private TextView subtitleView;
        private TextView dateView;

        ManageRecyclerPosterViewHolder(View itemView) {
            super(itemView);
            posterImage = ViewUtil.findView(itemView, R.id.imageBg);
            posterImage.setOval(false).setCornerRadius(4.0F);
            chooseButton = ViewUtil.findView(itemView, R.id.btChoose);
            titleView = ViewUtil.findView(itemView, R.id.tvTitle);
            subtitleView = ViewUtil.findView(itemView, R.id.tv_subtitle);
            dateView = ViewUtil.findView(itemView, R.id.tvDate);
            int width = (int) (DensityUtil.getScreenWidth(itemView.getContext()) * 150.0F / 1125.0F);
            int height = AspectSizeUtils.scaleHeight(150, 265, width);
            posterImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

        public void bind(final ManagePoster item, final Items items, final SelectionChangeListener listener) {
            String shareUrl = item.url;
            String title = item.title;
            String date = item.create_time;
            final boolean isSelected = item.isSelected;

            posterImage.loadImage(shareUrl, LoadingRoundImageView.Type.SMALL);
            // Set from the model on every bind, so a recycled row shows this poster's state.
            chooseButton.setSelected(isSelected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is taken from the button before the button flips, so model and
                    // button end equal: an unselected button sets isSelected to true, then turns
                    // selected.
                    item.isSelected = !chooseButton.isSelected();
                    chooseButton.setSelected(!chooseButton.isSelected());
                    if (listener != null) {
                        // The count is rebuilt from every entry's flag on each tap. With 5 posters
                        // and 3 selected the call is onSelectionChanged(false, 3); selecting the
                        // last two gives (false, 4), then (true, 5).
                        int count = 0;
                        boolean isAllSelected = false;
                        for (int i = 0; i < items.size(); i++) {
                            ManagePoster poster = ((ManagePoster) items.get(i));
                            if (poster.isSelected) {
                                count++;
                            }
                        }
                        // An empty list gives a count of 0 equal to its size of 0, so it reports
                        // all selected.
                        if (count == items.size()) {
                            isAllSelected = true;
                        }
                        listener.onSelectionChanged(isAllSelected, count);
                    }
                }
            });

            TextViewHelper.setTextWithFallbackVisibility(titleView, title, false);
            TextViewHelper.setTextWithFallbackVisibility(dateView, "时间：" + date, false);

            // Without a user, the subtitle is cleared and hidden.
            if (item.user != null) {
                final String username = item.user.username;
                TextViewHelper.setTextOrHide(subtitleView, "作者：" + username);
            } else {
                TextViewHelper.setTextOrHide(subtitleView, "");
            }
        }
    }
}
