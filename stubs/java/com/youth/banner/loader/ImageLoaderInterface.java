package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Stand-in for youth Banner 1.4: makes each page's view and shows one image in it. The view is
 * passed as a plain View, the form the app's loaders override.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, View imageView);

    T createImageView(Context context);
}
