/*
 * Supplies image cells to a photo-contents layout from a list of URL strings. The layout asks for
 * a view with onCreateView, fills it with onBindData for the same position, and uses getCount to
 * know how many positions exist. A new cell is a center-cropped ImageView, or a RoundedImageView
 * with corner radius 8 when the adapter was built with rounded set. Picasso loads each URL with a
 * placeholder drawable.
 */
package com.peltebex.halomerchant.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.halomerchant.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import library.ui.util.ListUtils;

public class ImageAdapter extends razerdp.github.com.widget.adapter.PhotoContentsBaseAdapter<ImageView> {
    private Context context;
    private List<String> urls;
    /**
     * Only the three-argument constructor sets this. It affects only views built in onCreateView,
     * not views handed in for reuse.
     */
    private boolean rounded = false;

    public ImageAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public ImageAdapter(Context context, List<String> urls, boolean rounded) {
        this.context = context;
        this.urls = urls;
        this.rounded = rounded;
    }

    @Override
    public ImageView onCreateView(ImageView converView, ViewGroup parent, int position) {
        // A new view is built only when none is passed in. A reused view keeps whichever kind it
        // was created as, rounded or plain.
        if (converView == null) {
            if (rounded) {
                RoundedImageView imageView = new RoundedImageView(context);
                imageView.setCornerRadius(8.0F);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                converView = imageView;
            } else {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                converView = imageView;
            }
        }
        return converView;
    }

    @Override
    public void onBindData(int position, @NonNull ImageView view) {
        // A null or empty URL skips the Picasso call, so the view keeps whatever drawable it
        // already shows and no placeholder is set.
        if (!TextUtils.isEmpty(urls.get(position))) {
            Picasso.get()
                    .load(urls.get(position))
                    .placeholder(R.drawable.img_default_33)
                    .config(Bitmap.Config.RGB_565)
                    .into(view);
        }
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(urls);
    }

}
