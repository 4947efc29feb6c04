/*
 * Static helpers that start Glide requests loading a URL or drawable resource into an ImageView,
 * each tied to the given context through Glide.with. Most of them disk-cache every variant,
 * center-crop and cross-fade. They differ mainly in placeholder, error image and whether an
 * ImageLoadCallback hears the result. Drawable-based listeners report success with onLoaded(null)
 * and return false so Glide still sets the image, while the asBitmap variants hand the decoded
 * Bitmap to the callback.
 */
package com.peltebex.halomerchant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.peltebex.halomerchant.R;

public class ImageLoader2 {

    /**
     * On failure the view shows the small default avatar drawable.
     */
    public static void loadImage(Context context, String url, ImageView image) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().error(R.drawable.small_img_default_avatar).into(image);
    }

    public static void loadImageWithCallback(Context context, String url, ImageView image,
                                             final ImageLoadCallback callback) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().error(R.drawable.small_img_default_avatar)
                .listener(new RequestListener<String, GlideDrawable>() {

                    // Returning false lets Glide go on to show the error drawable after the
                    // callback has been told of the failure.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return false;
                    }

                    // The callback gets null instead of a bitmap because this request yields a
                    // GlideDrawable; returning false lets Glide set that drawable with the
                    // cross-fade.
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                                     boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoaded(null);
                        }
                        return false;
                    }
                }).into(image);
    }

    /**
     * Placeholder and error are the same loading-background color, so a failed load looks just
     * like one still in progress.
     */
    public static void loadImageWithLoadingBg(Context context, String url, ImageView image) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.color.app_theme_img_loading_bg).crossFade()
                .error(R.color.app_theme_img_loading_bg).into(image);
    }

    /**
     * The caller's placeholder shows while loading; a failure falls back to the loading-background
     * color, not to the placeholder.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView image,
                                                int placeHolder) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(placeHolder).crossFade()
                .error(R.color.app_theme_img_loading_bg).into(image);
    }

    /**
     * Transparent placeholder and error, so nothing shows until the image arrives and nothing
     * shows if it fails; the callback reports both outcomes as in loadImageWithCallback.
     */
    public static void loadImageTransparent(Context context, String url, ImageView image,
                                            final ImageLoadCallback callback) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.color.transparent).crossFade()
                .error(R.color.transparent).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                             boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoaded(null);
                }
                return false;
            }
        }).into(image);
    }

    /**
     * Unlike loadImageTransparent it sets no placeholder, only a transparent error image.
     */
    public static void loadImageQuiet(Context context, String url, ImageView image,
                                      final ImageLoadCallback callback) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().error(R.color.transparent)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                                     boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoaded(null);
                        }
                        return false;
                    }
                }).into(image);
    }

    /**
     * Loads a drawable resource id, so the listener's model type is Integer; otherwise it behaves
     * like loadImageQuiet.
     */
    public static void loadResourceWithCallback(Context context, int resID, ImageView image,
                                                final ImageLoadCallback callback) {
        Glide.with(context).load(resID).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().error(R.color.transparent)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoaded(null);
                        }
                        return false;
                    }
                }).into(image);
    }

    /**
     * fitCenter scales the whole image into the view instead of cropping, and HIGH priority asks
     * Glide to run this request ahead of normal ones.
     */
    public static void loadResource(Context context, int resID, ImageView image) {
        Glide.with(context).load(resID).placeholder(R.color.transparent).crossFade().fitCenter().priority(Priority.HIGH)
                .error(R.color.transparent).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
    }

    public static void loadBitmap(Context context, String url, final ImageView image) {
        // asBitmap decodes a still bitmap; no disk strategy or error image is set here, so Glide's
        // defaults apply.
        Glide.with(context).load(url).asBitmap().placeholder(R.color.app_theme_img_loading_bg).into(image);
    }

    public static void loadPlaceholder(Context context, final String url, final int placeholder,
                                       final ImageView image) {
        Glide.with(context).load("").asBitmap().placeholder(placeholder).into(image);
    }

    public static void loadBitmapWithCallback(Context context, String url, final ImageView image,
                                              final ImageLoadCallback callback) {
        Glide.with(context).load(url).asBitmap().placeholder(R.color.transparent).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // The callback hears of the failure first, then the view is set to the
                // loading-background color directly; returning true tells Glide the failure is
                // handled, so it applies no error image of its own.
                if (callback != null) {
                    callback.onFailed();
                }
                image.setImageResource(R.color.app_theme_img_loading_bg);
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
                             boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoaded(resource);
                }
                return false;
            }
        }).into(image);
    }

    public static void loadBitmapInto(Context context, String url, final ImageView image,
                                      final ImageLoadCallback callback) {
        // A SimpleTarget receives the bitmap instead of the view, so the method sets it on the
        // ImageView itself before notifying the callback.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            // Only the success path is overridden, so a failed load never reaches
            // callback.onFailed.
            @Override
            public void onResourceReady(Bitmap resource,
                          com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                image.setImageBitmap(resource);
                if (callback != null) {
                    callback.onLoaded(resource);
                }
            }
        });
    }

}
