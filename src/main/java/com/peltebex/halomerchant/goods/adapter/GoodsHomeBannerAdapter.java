/*
 * Binds the banner at the top of the goods home list. createHolder inflates the same
 * item_top_banner_goods_detail layout into a BannerViewHolder, and bindBanner gives the
 * GoodsHomeData banner list to a ConvenientBanner with one WareroomBannerHolder per page.
 * Rotation, looping and dots run only for two or more entries. A tap acts only on entries whose
 * type is link, opening their value in TenCentWebViewActivity.
 */
package com.peltebex.halomerchant.goods.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.webview.TenCentWebViewActivity;
import com.peltebex.halomerchant.goods.bean.GoodsHomeData;
import com.peltebex.halomerchant.goods.viewholder.BannerViewHolder;
import com.peltebex.halomerchant.view.WareroomBannerHolder;
import library.ui.util.ListUtils;

public class GoodsHomeBannerAdapter extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts require that this binder is registered for GoodsHomeData and receives holders
        // made by createHolder.
        bindBanner((BannerViewHolder) holder, (GoodsHomeData) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected BannerViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_top_banner_goods_detail, parent, false);
        return new BannerViewHolder(view);
    }

    protected void bindBanner(@NonNull final BannerViewHolder viewHolder, @NonNull final GoodsHomeData item) {
        // With an empty or null banner list the banner is stopped, hidden and its listener cleared,
        // so a recycled holder shows nothing from its previous item.
        if (!ListUtils.isEmpty(item.banner)) {
            viewHolder.banner.setVisibility(View.VISIBLE);
            viewHolder.banner
                    .setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<WareroomBannerHolder>() {
                        @Override
                        public WareroomBannerHolder createHolder() {
                            return new WareroomBannerHolder();
                        }
                    }, item.banner)
                    .setPageIndicator(new int[]{R.drawable.icon_page_indicator, R.drawable.icon_page_indicator_focused});

            // Two or more entries turn every 4000 ms, with looping and dots; a single entry stops
            // rotation and hides them. Setting each flag in both branches keeps a reused holder
            // from inheriting rotation from its previous item.
            if (item.banner != null && item.banner.size() > 1) {
                viewHolder.banner.startTurning(4000L);
                viewHolder.banner.setCanLoop(true);
                viewHolder.banner.setPointViewVisible(true);
            } else {
                viewHolder.banner.stopTurning();
                viewHolder.banner.setCanLoop(false);
                viewHolder.banner.setPointViewVisible(false);
            }

            viewHolder.banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Entries of any other type ignore the tap. The context is cast to Activity,
                    // so the list must live in an Activity context; the third argument passed is
                    // an empty string.
                    if ("link".equals(item.banner.get(position).type)) {
                        TenCentWebViewActivity.start((Activity) viewHolder.itemView.getContext(), item.banner.get(position).value,"");
                    }
                }
            });
        } else {
            viewHolder.banner.stopTurning();
            viewHolder.banner.setOnItemClickListener(null);
            viewHolder.banner.setVisibility(View.GONE);
        }
    }
}
