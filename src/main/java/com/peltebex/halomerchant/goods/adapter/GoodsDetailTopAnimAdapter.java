/*
 * Binds a top animation row from up to three bitmaps held by the item's goodsPicDownloader.
 * bindTopAnim logs how many bitmaps are present and copies them into the CarouselViewHolder's
 * image views. The constructor keeps the Activity, LinearLayoutManager and RecyclerView it is
 * given in fields.
 */
package com.peltebex.halomerchant.goods.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.halomerchant.goods.bean.GoodsDetailTopAnimItem;
import com.peltebex.halomerchant.goods.viewholder.CarouselViewHolder;

public class GoodsDetailTopAnimAdapter extends me.drakeet.multitype.ItemViewBinder<Object, RecyclerView.ViewHolder> {

    private Activity activity;
    private RecyclerView recyclerView;


    public GoodsDetailTopAnimAdapter(Activity activity, LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindTopAnim((CarouselViewHolder) holder, (GoodsDetailTopAnimItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected CarouselViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return null;
    }

    protected void bindTopAnim(@NonNull final CarouselViewHolder viewHolder, @NonNull final GoodsDetailTopAnimItem item) {
        // Logs the bitmap count at error level under the tag onBindViewHolder on every bind.
        com.common.log.Logger.e("onBindViewHolder", item.goodsPicDownloader.bitmaps.size() + "");

        // With fewer than two bitmaps nothing is set. With two or more, bitmap 0 goes to
        // secondImage and bitmap 1 to firstImage, and a third goes to thirdImage. For example,
        // three bitmaps fill all three views, while two leave thirdImage as it was.
        if (item.goodsPicDownloader.bitmaps.size() >= 2) {
            viewHolder.secondImage.setImageBitmap(item.goodsPicDownloader.bitmaps.get(0));
            viewHolder.firstImage.setImageBitmap(item.goodsPicDownloader.bitmaps.get(1));
            if (item.goodsPicDownloader.bitmaps.size() >= 3) {
                viewHolder.thirdImage.setImageBitmap(item.goodsPicDownloader.bitmaps.get(2));
            }
        }
    }

    LinearLayoutManager layoutManager;
}
