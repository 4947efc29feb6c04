/*
 * Pager adapter that shows one zoomable image per URL, loading it with Picasso into an ImageView
 * wrapped by a PhotoViewAttacher and hiding the spinner on success or failure. Each position is
 * inflated once and kept in a SparseArray, so returning to a page re-adds the same view without
 * loading again, and destroyItem only detaches it from the container.
 */
package com.peltebex.halomerchant.sharepics.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.peltebex.halomerchant.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.scalephotoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private SparseArray<View> views;
    private ViewGroup container;

    public ImagePagerAdapter(Context mContext, List<String> urls) {
        context = mContext;
        this.urls = urls;
        // Capacity hint sized to the number of URLs.
        views = new SparseArray<>(urls.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (this.container == null) {
            this.container = container;
        }

        // A cached page is reused here instead of inflating and loading again.
        View view = views.get(position);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_vp_img, container, false);
            view.setTag(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);

            Picasso.get().load(urls.get(position)).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                    // Refreshes the attacher once the loaded drawable is in place, so zoom works
                    // on the real image.
                    attacher.update();
                }

                @Override
                public void onError(Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            });

            views.put(position, view);
        }

        // The cached view was removed in destroyItem, so it can be added again here.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check matches it.
        return view == object;
    }
}
