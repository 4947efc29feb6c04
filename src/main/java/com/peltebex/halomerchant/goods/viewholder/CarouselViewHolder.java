/*
 * Row holder that keeps the LinearLayoutManager it is given. Its constructor assigns nothing else,
 * so the image, animator and recycler view fields stay null and the other fields keep their
 * initial values.
 */
package com.peltebex.halomerchant.goods.viewholder;

import android.animation.AnimatorSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CarouselViewHolder extends RecyclerView.ViewHolder {

    private FrameLayout frameLayout;
    private LinearLayoutManager layoutManager;
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;

    AnimatorSet animatorSet;

    private RecyclerView recyclerView;
    private float scaleRatio = 0.45F;
    private float alphaRatio = 0.2F;
    private long interval = 20L;
    private float startX = 0.0F;
    private float startY = 0.0F;
    private long startTime = 0L;
    private boolean firstBind = true;

    /**
     * itemView is passed on to the superclass and recyclerView is not stored; only
     * linearLayoutManager is kept.
     */
    public CarouselViewHolder(final View itemView, LinearLayoutManager linearLayoutManager, final RecyclerView recyclerView) {
        super(itemView);
        layoutManager = linearLayoutManager;
    }
}
