/*
 * Binds the top image banner of the goods detail page. createHolder inflates
 * item_top_banner_goods_detail into a ShortBannerViewHolder, and bindBanner feeds the item's thumb
 * list to a ConvenientBanner that builds one GoodsDetailImageHolder per page. Auto-turning,
 * looping and the dot indicator are switched on only when there is more than one picture. A tap
 * opens PhotoViewActivity on all of the item's picture URLs, starting at the tapped page.
 */
package com.peltebex.halomerchant.goods.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.GoodsDetailTopBannerItem;
import com.peltebex.halomerchant.goods.viewholder.ShortBannerViewHolder;
import com.peltebex.halomerchant.sharepics.PhotoViewActivity;
import com.peltebex.halomerchant.view.GoodsDetailImageHolder;
import library.ui.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailTopBannerAdapter extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindBanner((ShortBannerViewHolder) holder, (GoodsDetailTopBannerItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected ShortBannerViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_top_banner_goods_detail, parent, false);
        return new ShortBannerViewHolder(view);
    }

    protected void bindBanner(@NonNull final ShortBannerViewHolder viewHolder, @NonNull final GoodsDetailTopBannerItem item) {
        // An empty or null thumb list stops and hides the banner and clears its click listener, so
        // no earlier pages stay.
        if (!ListUtils.isEmpty(item.thumb)) {
            viewHolder.banner.setVisibility(View.VISIBLE);
            // setPages returns the banner, so the page indicator is chained onto the same call;
            // the two drawables are the unfocused and the focused dot.
            viewHolder.banner
                    .setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<GoodsDetailImageHolder>() {
                        @Override
                        public GoodsDetailImageHolder createHolder() {
                            return new GoodsDetailImageHolder();
                        }
                    }, item.thumb)
                    .setPageIndicator(new int[]{R.drawable.icon_page_indicator, R.drawable.icon_page_indicator_focused});

            // More than one picture turns pages every 4000 ms, with looping and dots shown. A
            // single picture stops turning and hides the dots. Both branches set every flag, so a
            // recycled banner keeps none from its last item.
            if (item.thumb != null && item.thumb.size() > 1) {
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
                    // The URLs are rebuilt from item.thumb at click time, in list order, so
                    // position indexes the same picture the banner showed.
                    List<String> datas = new ArrayList<>();
                    for (int i = 0; i < item.thumb.size(); i++) {
                        datas.add(item.thumb.get(i).src_url);
                    }
                    //图片集合不为空
                    if (datas.size() != 0) {
                        PhotoViewActivity.start(viewHolder.itemView.getContext(), datas, position);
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
