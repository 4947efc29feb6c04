/*
 * Binds ManagePoster entries into list rows that show a thumbnail, title, date and author. Each
 * holder sizes its thumbnail once, from the screen width. Each bind loads the image, fills in the
 * texts and wires two taps. A tap on the manager view hands the ManagePoster to the
 * PosterClickListener given to the binder. A tap on the whole row opens SharePosterImageActivity
 * with a PosterItem built from the poster's share id, URL and initial cover.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.originalityposter.SharePosterImageActivity;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;
import com.peltebex.halomerchant.view.LoadingRoundImageView;

import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;

public class ManagePosterBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * May be null, in which case taps on the manager view do nothing.
     */
    private PosterClickListener clickListener;
    public interface PosterClickListener {
        void onPosterClick(ManagePoster posterItem);
    }

    public ManagePosterBinder(PosterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected ManagePosterViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_manage_poster, parent, false);
        return new ManagePosterViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Items registered for this binder must be ManagePoster, or the cast throws
        // ClassCastException.
        bindPoster((ManagePosterViewHolder) holder, (ManagePoster) item);
    }

    protected void bindPoster(@NonNull ManagePosterViewHolder holder, @NonNull ManagePoster item) {
        if (item != null) {
            holder.bind(item, clickListener);
        }
    }

    static class ManagePosterViewHolder extends RecyclerView.ViewHolder {

        private LoadingRoundImageView posterImage;
        private TextView titleView;
        private TextView subtitleView;
        private TextView dateView;
        private TextView managerView;

        ManagePosterViewHolder(View itemView) {
            super(itemView);
            posterImage = ViewUtil.findView(itemView, R.id.imageBg);
            posterImage.setOval(false).setCornerRadius(4.0F);
            titleView = ViewUtil.findView(itemView, R.id.tvTitle);
            subtitleView = ViewUtil.findView(itemView, R.id.tv_subtitle);
            dateView = ViewUtil.findView(itemView, R.id.tvDate);
            managerView = ViewUtil.findView(itemView, R.id.tvManager);
            // Thumbnail width is 150/1125 of the screen width, e.g. 1080 px gives 144, and height
            // comes from scaleHeight for the 150 by 265 pair. New LinearLayout params replace
            // whatever the layout file set.
            int width = (int) (DensityUtil.getScreenWidth(itemView.getContext()) * 150.0F / 1125.0F);
            int height = AspectSizeUtils.scaleHeight(150, 265, width);
            posterImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

        public void bind(ManagePoster item,  PosterClickListener clickListener) {
            final String shareId = item.share_poster_id;
            String shareUrl = item.url;
            String title = item.title;
            String date = item.create_time;

            managerView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    ToastUtil.show(itemView.getContext(), "图片加载中...");
                }
            });

            posterImage.loadImage(shareUrl, LoadingRoundImageView.Type.SMALL);
            // A manager tap passes the whole ManagePoster, not just its id, to clickListener.
            managerView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (clickListener != null) clickListener.onPosterClick(item);
                }
            });

            TextViewHelper.setTextWithFallbackVisibility(titleView, title, false);
            TextViewHelper.setTextWithFallbackVisibility(dateView, "时间：" + date, false);

            // Without a user, the subtitle is hidden.
            if (item.user != null) {
                final String username = item.user.username;
                // The author line is the 作者： label followed by the username.
                TextViewHelper.setTextOrHide(subtitleView, "作者：" + username);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
            // Built once per bind and captured by the row listener, so a tap opens the poster from
            // the latest bind. The cast below requires the row's context to be an Activity.
            final PosterItem posterItem = new PosterItem(shareId, shareUrl, item.init_cover);
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    SharePosterImageActivity.start((Activity) itemView.getContext(), posterItem);
                }
            });
        }
    }
}
