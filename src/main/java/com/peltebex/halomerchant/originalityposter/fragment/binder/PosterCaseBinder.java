/*
 * Binds PosterItem entries into smaller case cells whose cover height comes from one third of the
 * screen width. Like PosterBinder, it attaches the click listener only after the cover loads,
 * records the poster in the hot-poster table, and opens PosterPreviewActivity. It has no
 * new-badge, and it leaves dynamic_id untouched. setParams supplies the category and user info for
 * every bind, and boundItem discards callbacks for items the holder no longer shows.
 */
package com.peltebex.halomerchant.originalityposter.fragment.binder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoadCallback;
import com.peltebex.halomerchant.greendao.entity.HotPosterRecord;
import com.peltebex.halomerchant.greendao.manager.DatabaseManager;
import com.peltebex.halomerchant.originalityposter.PosterPreviewActivity;
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean;
import com.peltebex.halomerchant.view.LoadingRoundImageView;

import library.util.convert.ConvertUtil;
import library.ui.util.AspectSizeUtils;
import library.ui.util.KeyboardUtils;

import me.drakeet.multitype.ItemViewBinder;

public class PosterCaseBinder extends ItemViewBinder<PosterItem, RecyclerView.ViewHolder> {

    /**
     * Null until setParams is called; they reach each holder through bindItem.
     */
    private String cate;
    private GetUserInfoBean userInfo;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull PosterItem item) {
        bindItem((PosterCaseViewHolder) holder, item);
    }

    /**
     * Returns this for chained construction at registration.
     */
    public PosterCaseBinder setParams(String cate, GetUserInfoBean userInfo) {
        this.cate = cate;
        this.userInfo = userInfo;
        return this;
    }

    @NonNull
    protected PosterCaseViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_case_video_item, parent, false);
        return new PosterCaseViewHolder(root);
    }

    protected void bindItem(@NonNull PosterCaseViewHolder holder, @NonNull PosterItem item) {
        // A null item leaves the holder's previous contents in place.
        if (item != null) {
            holder.bind(item, cate, userInfo);
        }
    }

    static class PosterCaseViewHolder extends RecyclerView.ViewHolder {
        private LoadingRoundImageView coverImage;
        /**
         * Lets the load callback detect that the holder was rebound to another item.
         */
        private PosterItem boundItem;

        PosterCaseViewHolder(View itemView) {
            super(itemView);
            coverImage = ViewUtil.findView(itemView, R.id.imageCase);
            coverImage.setOval(false).setCornerRadius(6.0f);
            // Multiplying before dividing avoids 375 / 1125 truncating to 0; a 1080 px screen
            // gives 1080 * 375 / 1125 = 360.
            int width = DensityUtil.getScreenWidth(itemView.getContext()) * 375 / 1125;      // 适配的宽度
            int height = AspectSizeUtils.calculateHeight(375, 398, width);
            // Only the height uses the computed size; the width matches the parent.
            FrameLayout.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            coverImage.setLayoutParams(coverLayoutParams);
        }

        public void bind(final PosterItem item, final String cate, final GetUserInfoBean userInfo) {
            boundItem = item;
            // Clears the old item's listener until this item's cover finishes loading.
            itemView.setOnClickListener(null);
            String coverUrl = item.cover;
            coverImage.loadImageWithCallback(coverUrl, LoadingRoundImageView.Type.SMALL, new ImageLoadCallback() {

                @Override
                public void onLoaded(Bitmap bitmap) {
                    // Skips a callback that belongs to an item bound earlier to this holder.
                    if (boundItem != item) {
                        return;
                    }
                    itemView.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // The position is taken when the click happens, not when the item was
                            // bound.
                            int adapterPosition = getAdapterPosition();
                            saveHistory(item);
                            // History is saved even when user info is null, but the preview opens
                            // only with user info.
                            if (userInfo != null) {
                                PosterPreviewActivity.start((Activity) itemView.getContext(), cate, adapterPosition, userInfo);
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                }
            });
        }

        /**
         * 保存到数据库
         */
        final void saveHistory(PosterItem item) {
            // TextUtils.isEmpty also returns true for null, so a null title skips the record as
            // well.
            if (!TextUtils.isEmpty(item.title)) {
                KeyboardUtils.hideKeyboard(coverImage);
                HotPosterRecord hotPosterRecord = new HotPosterRecord();
                hotPosterRecord.setSourceId(ConvertUtil.toLong(item.id));
                hotPosterRecord.setKey(item.title);
                hotPosterRecord.setCreateTime(System.currentTimeMillis());
                DatabaseManager.getInstance().saveHotPoster(hotPosterRecord);
            }
        }
    }

}
