/*
 * Base image loader for the Banner carousel that makes each page a LoadingImageView; subclasses
 * such as BannerImageLoader only implement displayImage to load the picture into that view.
 */
package com.peltebex.halomerchant.college.binder;

import android.content.Context;

import com.peltebex.halomerchant.view.LoadingImageView;
import com.youth.banner.loader.ImageLoaderInterface;

public abstract class LoadingImageLoader implements ImageLoaderInterface<LoadingImageView> {

    @Override
    public LoadingImageView createImageView(Context context) {
        LoadingImageView imageView= new LoadingImageView(context);
        return imageView;
    }
}
