/*
 * Loads a URL or a drawable resource into this view through Glide, and both entry points pass
 * through withPlaceholder so they are set up the same way. The Type given maps to a placeholder
 * resource that is shown while loading and on error. A null or NOTHING type maps to 0, which
 * leaves the request without a placeholder. Every request has dontAnimate set, so the picture
 * replaces the placeholder without a fade.
 */
package com.peltebex.halomerchant.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.peltebex.halomerchant.R;

/**
 * An ImageView that loads its picture through Glide, showing a placeholder sized by Type while
 * the load runs and again if it fails.
 */
public class LoadingImageView extends AppCompatImageView {

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加载网络图片
     */
    public void loadImage(String url, Type type) {
        // Glide.with(getContext()) ties the load to that context's lifecycle, and into(this) makes
        // this view the target.
        withPlaceholder(Glide.with(getContext()).load(url), type).into(this);
    }

    /**
     * 加载资源图片
     */
    public void loadImageRes(int resId, Type type) {
        withPlaceholder(Glide.with(getContext()).load(resId), type).into(this);
    }

    private static <T> DrawableRequestBuilder<T> withPlaceholder(DrawableRequestBuilder<T> request, Type type) {
        int placeholder = placeholderOf(type);
        // Applied to the builder before the branch, so it holds for both returns.
        request.dontAnimate();
        // 0 means no resource, so placeholder and error are left unset rather than given an
        // invalid id.
        return placeholder == 0 ? request : request.placeholder(placeholder).error(placeholder);
    }

    private static int placeholderOf(Type type) {
        if (type == null) {
            return 0;
        }
        switch (type) {
            case BIG:
                return R.drawable.img_placeholder_big;
            case MIDDLE:
                return R.drawable.img_placeholder_middle;
            case SMALL:
                return R.drawable.img_placeholder_small;
            // Reached by NOTHING.
            default:
                return 0;
        }
    }

    /**
     * The placeholder's size; NOTHING shows none.
     */
    public enum Type {
        BIG, MIDDLE, SMALL, NOTHING
    }
}
