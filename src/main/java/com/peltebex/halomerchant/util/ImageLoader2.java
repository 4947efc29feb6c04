package com.peltebex.halomerchant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.f.b.j;
import com.bumptech.glide.f.b.m;
import com.bumptech.glide.f.f;
import com.bumptech.glide.l;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.b.b_2;
import com.peltebex.halomerchant.R;

/**
 * Static image helpers. URL and resource loads cache with DiskCacheStrategy.ALL. The bitmap
 * variants set no cache strategy.
 */
public class ImageLoader2 {

    public static void loadImage(Context context, String url, ImageView image) {
        l.c(context).a(url).a(DiskCacheStrategy.ALL).c().e().e(R.drawable.small_img_default_avatar).a(image);
    }

    /**
     * The callback may be null. On success it receives null rather than the loaded image.
     */
    public static void loadImageWithCallback(Context context, String url, ImageView image,
                                             final ImageLoadCallback callback) {
        l.c(context).a(url).a(DiskCacheStrategy.ALL).c().e().e(R.drawable.small_img_default_avatar)
                .a(new f<String, b_2>() {

                    @Override
                    public boolean a(Exception e, String model, m<b_2> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        // Both branches return false after notifying the callback.
                        return false;
                    }

                    @Override
                    public boolean a(b_2 resource, String model, m<b_2> target, boolean isFromMemoryCache,
                                     boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoaded(null);
                        }
                        return false;
                    }
                }).a(image);
    }

    public static void loadImageWithLoadingBg(Context context, String url, ImageView image) {
        l.c(context).a(url).a(DiskCacheStrategy.ALL).c().c(R.color.app_theme_img_loading_bg).e()
                .e(R.color.app_theme_img_loading_bg).a(image);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView image,
                                                int placeHolder) {
        l.c(context).a(url).a(DiskCacheStrategy.ALL).c().c(placeHolder).e()
                .e(R.color.app_theme_img_loading_bg).a(image);
    }

    /**
     * Same callbacks as loadImageWithCallback, with transparent colours passed where that one
     * passes the avatar drawable.
     */
    public static void loadImageTransparent(Context context, String url, ImageView image,
                                            final ImageLoadCallback callback) {
        l.c(context).a(url).a(DiskCacheStrategy.ALL).c().c(R.color.transparent).e()
                .e(R.color.transparent).a(new f<String, b_2>() {
            @Override
            public boolean a(Exception e, String model, m<b_2> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onFailed();
                }
                return false;
            }

            @Override
            public boolean a(b_2 resource, String model, m<b_2> target, boolean isFromMemoryCache,
                             boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoaded(null);
                }
                return false;
            }
        }).a(image);
    }

    /**
     * Callback receives null on success, as in loadImageWithCallback.
     */
    public static void loadImageQuiet(Context context, String url, ImageView image,
                                      final ImageLoadCallback callback) {
        l.c(context).a(url).a(DiskCacheStrategy.ALL).c().e().e(R.color.transparent)
                .a(new f<String, b_2>() {

                    @Override
                    public boolean a(Exception e, String model, m<b_2> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean a(b_2 resource, String model, m<b_2> target, boolean isFromMemoryCache,
                                     boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoaded(null);
                        }
                        return false;
                    }
                }).a(image);
    }

    /**
     * Takes a resource id instead of a URL. Callback semantics match loadImageWithCallback.
     */
    public static void loadResourceWithCallback(Context context, int resID, ImageView image,
                                                final ImageLoadCallback callback) {
        l.c(context).a(resID).a(DiskCacheStrategy.ALL).c().e().e(R.color.transparent)
                .a(new f<Integer, b_2>() {
                    @Override
                    public boolean a(Exception e, Integer model, m<b_2> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean a(b_2 resource, Integer model, m<b_2> target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoaded(null);
                        }
                        return false;
                    }
                }).a(image);
    }

    /**
     * The only helper that requests Priority.HIGH.
     */
    public static void loadResource(Context context, int resID, ImageView image) {
        l.c(context).a(resID).c(R.color.transparent).e().d().a(Priority.HIGH)
                .e(R.color.transparent).a(DiskCacheStrategy.ALL).a(image);
    }

    public static void loadBitmap(Context context, String url, final ImageView image) {
        l.c(context).a(url).i().c(R.color.app_theme_img_loading_bg).a(image);
    }

    public static void loadPlaceholder(Context context, final String url, final int placeholder,
                                       final ImageView image) {
        l.c(context).a("").i().c(placeholder).a(image);
    }

    /**
     * Unlike the other callback helpers, onLoaded receives the actual Bitmap here.
     */
    public static void loadBitmapWithCallback(Context context, String url, final ImageView image,
                                              final ImageLoadCallback callback) {
        l.c(context).a(url).i().c(R.color.transparent).a(new f<String, Bitmap>() {
            @Override
            public boolean a(Exception e, String model, m<Bitmap> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onFailed();
                }
                // Runs after the callback, so the loading background colour replaces whatever the
                // view showed.
                image.setImageResource(R.color.app_theme_img_loading_bg);
                return false;
            }

            @Override
            public boolean a(Bitmap resource, String model, m<Bitmap> target, boolean isFromMemoryCache,
                             boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoaded(resource);
                }
                return false;
            }
        }).a(image);
    }

    /**
     * Sets the bitmap on the view itself, then calls onLoaded. onFailed is never called from this
     * method.
     */
    public static void loadBitmapInto(Context context, String url, final ImageView image,
                                      final ImageLoadCallback callback) {
        l.c(context).a(url).i().b(new j<Bitmap>() {
            @Override
            public void a(Bitmap resource,
                          com.bumptech.glide.f.a.e<? super Bitmap> glideAnimation) {
                image.setImageBitmap(resource);
                if (callback != null) {
                    callback.onLoaded(resource);
                }
            }
        });
    }

}
