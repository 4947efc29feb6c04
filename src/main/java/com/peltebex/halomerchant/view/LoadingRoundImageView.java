/*
 * A FrameLayout that combines a rounded image, a placeholder image and a background layer from an
 * inflated layout, and loads pictures into the rounded image with Glide. Each load first calls
 * setImageLoading to show the grey background and a placeholder sized by Type. A Glide listener
 * then switches that state: on failure the grey background and placeholder stay visible, and on
 * success the background turns transparent and the placeholder is hidden. The shape setters
 * forward to the RoundedImageView and return this so they can be chained.
 */
package com.peltebex.halomerchant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoadCallback;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 带Loading的圆角ImageView
 */

public class LoadingRoundImageView extends FrameLayout {

    /**
     * The view that Glide loads into; the shape setters and getRoundImageView all act on it.
     */
    private RoundedImageView roundImageView;
    /**
     * Placeholder shown until a load succeeds; its drawable depends on Type.
     */
    private ImageView loadingImage;
    /**
     * Layer whose background is grey while loading or after a failure and transparent after a
     * success.
     */
    private FrameLayout tagLayout;

    /**
     * Each shape setter skips the call when the inner view wasn't found and returns this for
     * chaining, e.g. setCornerRadius(8).setBorderWidth(1).
     */
    public LoadingRoundImageView setBorderWidth(float borderWidth) {
        if (roundImageView != null) {
            roundImageView.setBorderWidth(borderWidth);
        }
        return this;
    }

    public LoadingRoundImageView setCornerRadius(float cornerRadius) {
        if (roundImageView != null) {
            roundImageView.setCornerRadius(cornerRadius);
        }
        return this;
    }

    public LoadingRoundImageView setCornerRadiusAt(int corner, float cornerRadius) {
        if (roundImageView != null) {
            roundImageView.setCornerRadius(corner, cornerRadius);
        }
        return this;
    }

    public LoadingRoundImageView setOval(boolean oval) {
        if (roundImageView != null) {
            roundImageView.setOval(oval);
        }
        return this;
    }

    public RoundedImageView getRoundImageView() {
        return roundImageView;
    }

    public LoadingRoundImageView(Context context) {
        this(context, null);
    }

    public LoadingRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates its children before any
     * setter or load can run.
     */
    public LoadingRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaches the layout to this FrameLayout (attachToRoot true), so the ids below are found
        // inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_round_image, this, true);
        roundImageView = (RoundedImageView) view.findViewById(R.id.image_wedding);
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        tagLayout = (FrameLayout) view.findViewById(R.id.fr_tag);
    }

    /**
     * 设置图片的加载状态图片
     *
     * @param type
     */
    public void setImageLoading(Type type) {
        // 在加载前显示占位图
        tagLayout.setBackgroundResource(R.color.F6F6F6);
        // Only the drawable changes, not visibility; NOTHING matches no case and leaves the
        // previous placeholder drawable in place.
        switch (type) {
            case BIG:
                loadingImage.setImageResource(R.drawable.img_placeholder_big);
                break;
            case MIDDLE:
                loadingImage.setImageResource(R.drawable.img_placeholder_middle);
                break;
            case SMALL:
                loadingImage.setImageResource(R.drawable.img_placeholder_small);
                break;
        }
    }

    /**
     * 加载资源图片
     *
     * @param loadingImageRes
     * @param type
     */
    public void loadImageRes(int loadingImageRes, Type type) {
        setImageLoading(type);
        // Glide v3 style chain: asBitmap comes before the listener so the callbacks receive a
        // Bitmap, and the listener's Integer model type matches the resource id passed in.
        Glide.with(getContext()).load(Integer.valueOf(loadingImageRes)).asBitmap().placeholder(R.color.tran_0)
                .listener(new com.bumptech.glide.request.RequestListener<Integer, Bitmap>() {

            @Override
            public boolean onException(Exception e, Integer model, Target<Bitmap> target, boolean isFirstResource) {
                tagLayout.setBackgroundResource(R.color.F6F6F6);
                loadingImage.setVisibility(View.VISIBLE);
                // Returning false leaves Glide's own handling in place, so the target still gets
                // its placeholder or result.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Integer model, Target<Bitmap> target,
                             boolean isFromMemoryCache, boolean isFirstResource) {
                tagLayout.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(View.INVISIBLE);
                return false;
            }

        }).into(roundImageView);
    }

    /**
     * 加载图片
     *
     * @param mImageUrl
     */
    public void loadImage(String mImageUrl, Type type) {
        setImageLoading(type);
        // Unlike loadImageRes, a transparent error drawable is set, so on failure the rounded view
        // shows nothing while the placeholder stays visible.
        Glide.with(getContext()).load(mImageUrl).asBitmap().placeholder(R.color.transparent)
                .error(R.color.transparent).listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                tagLayout.setBackgroundResource(R.color.F6F6F6);
                loadingImage.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                             boolean isFromMemoryCache, boolean isFirstResource) {
                tagLayout.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(View.INVISIBLE);
                return false;
            }

        }).into(roundImageView);
    }

    /**
     * 加载图片
     *
     * @param url
     * @param type
     * @param callback
     */
    public void loadImageWithCallback(String url, Type type, final ImageLoadCallback callback) {
        setImageLoading(type);
        // For an empty or null URL nothing is requested and the callback is never called; only the
        // placeholder state from setImageLoading remains.
        if (!TextUtils.isEmpty(url)) {
            //直接用Glide加载
            Glide.with(getContext()).load(url).asBitmap().placeholder(R.color.tran_0).listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {

                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    tagLayout.setBackgroundResource(R.color.F6F6F6);
                    loadingImage.setVisibility(View.VISIBLE);
                    if (callback != null) callback.onFailed();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    // On success only the callback runs; the grey background and placeholder are
                    // left as setImageLoading set them, so any change is up to the caller.
                    if (callback != null) callback.onLoaded(resource);
                    return false;
                }

            }).into(roundImageView);
        }
    }

    /**
     * Chooses the placeholder drawable in setImageLoading; NOTHING has no drawable of its own.
     */
    public enum Type {
        BIG, MIDDLE, SMALL, NOTHING
    }

}
