/*
 * Binds PosterItem entries into grid cells: each cell's cover is sized from the screen width, and
 * a badge appears when is_new is "1". A click listener is attached only after the cover image has
 * loaded. A click records the poster in the local hot-poster table and opens PosterPreviewActivity
 * with the category, adapter position and user info. setParams supplies the category and user
 * info, which are passed into every holder's bind. boundItem keeps image callbacks from a recycled
 * holder from acting on an item the holder no longer shows.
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
import android.widget.ImageView;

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

public class PosterBinder extends ItemViewBinder<PosterItem, RecyclerView.ViewHolder> {
    /**
     * Null until setParams is called; bind passes them through unchanged.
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
        bindItem((PosterViewHolder) holder, item);
    }

    /**
     * Returns this so the binder can be built and registered in one expression.
     */
    public PosterBinder setParams(String cate, GetUserInfoBean userInfo) {
        this.cate = cate;
        this.userInfo = userInfo;
        return this;
    }

    @NonNull
    protected PosterViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The inflated layout must contain the imageCase and imageNew ids looked up by the holder.
        View root = inflater.inflate(R.layout.item_case_video_item, parent, false);
        return new PosterViewHolder(root);
    }

    protected void bindItem(@NonNull PosterViewHolder holder, @NonNull PosterItem item) {
        // A null item leaves the holder showing whatever it was last bound to.
        if (item != null) {
            holder.bind(item, cate, userInfo);
        }
    }

    static class PosterViewHolder extends RecyclerView.ViewHolder {
        private LoadingRoundImageView coverImage;
        private ImageView newBadge;
        /**
         * The item of the latest bind; image callbacks compare against it to detect that the
         * holder was rebound.
         */
        private PosterItem boundItem;

        PosterViewHolder(View itemView) {
            super(itemView);
            coverImage = ViewUtil.findView(itemView, R.id.imageCase);
            newBadge = ViewUtil.findView(itemView, R.id.imageNew);
            coverImage.setOval(false).setCornerRadius(6.0f);
            int width = DensityUtil.getScreenWidth(itemView.getContext());      // 适配的宽度
            // The full screen width is used only to derive the height at the 1125 by 882 ratio;
            // the view's width itself matches its parent.
            int height = AspectSizeUtils.calculateHeight(1125, 882, width);
            FrameLayout.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            coverImage.setLayoutParams(coverLayoutParams);
        }

        public void bind(final PosterItem item, final String cate, final GetUserInfoBean userInfo) {
            final String coverUrl = item.cover;
            String new_ = item.is_new;

            // INVISIBLE keeps the badge's space in the layout, so cells align whether or not the
            // badge shows.
            newBadge.setVisibility("1".equals(new_) ? View.VISIBLE : View.INVISIBLE);

            boundItem = item;
            // Removes the previous item's listener so a recycled cell cannot open the old poster
            // while the new cover is loading.
            itemView.setOnClickListener(null);
            coverImage.loadImageWithCallback(coverUrl, LoadingRoundImageView.Type.MIDDLE, new ImageLoadCallback() {

                @Override
                public void onLoaded(Bitmap bitmap) {
                    // The holder was rebound before this load finished, so no listener is attached
                    // for the stale item.
                    if (boundItem != item) {
                        return;
                    }
                    itemView.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // The position is read at click time, so it reflects the item's
                            // current place in the adapter.
                            int adapterPosition = getAdapterPosition();
                            saveHistory(item);
                            // Clears dynamic_id on the shared item object before the preview
                            // opens.
                            item.dynamic_id = "";
                            // With null user info the click still saves history but opens nothing.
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
            // Posters with an empty title are not recorded. The id is stored as a long through
            // ConvertUtil.toLong.
            if (!TextUtils.isEmpty(item.title)) {
                // The soft keyboard is hidden using the cover view before the record is written.
                KeyboardUtils.hideKeyboard(coverImage);
                HotPosterRecord hotPosterRecord = new HotPosterRecord();
                hotPosterRecord.setSourceId(ConvertUtil.toLong(item.id));
                hotPosterRecord.setKey(item.title);
                // The create time is stored as epoch milliseconds.
                hotPosterRecord.setCreateTime(System.currentTimeMillis());
                DatabaseManager.getInstance().saveHotPoster(hotPosterRecord);
            }
        }
    }

}
