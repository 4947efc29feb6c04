/*
 * Binds a list of Description entries to rows with a title, a subtitle and an icon. getView
 * inflates a row only when there is no recycled view, and it keeps the row's child views in a
 * ViewHolder stored as the view's tag. On every bind it fills both texts and starts a Glide image
 * load for the icon.
 */
package com.peltebex.halomerchant.entirerent.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.entirerent.bean.Description;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class AuthenticationAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * getItem and getView index this list directly, so a position passed to them must be below
     * getCount.
     */
    private List<Description> descriptions;

    private LayoutInflater inflater;

    public AuthenticationAdapter(Activity activity, List<Description> descriptions) {
        this.activity = activity;
        this.descriptions = descriptions;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(descriptions);
    }

    @Override
    public Object getItem(int position) {
        return descriptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        // A null convertView means the list has no row to reuse, so a new row is inflated and its
        // children are looked up once. A reused row already carries its holder in the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_entire_anthrentication, parent, false);
            viewHolder.titleView = ViewUtil.findView(view, R.id.tv_title);
            viewHolder.subtitleView = ViewUtil.findView(view, R.id.tv_subtitle);
            viewHolder.iconView = ViewUtil.findView(view, R.id.iv_icon);
            // getView relies on this tag: the else branch casts it back, so every inflated row
            // must store its holder here.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Description item = descriptions.get(position);
        String title = item.title;
        String subtitle = item.subtitle;
        String icon = item.icon;
        TextViewHelper.setTextOrHide(viewHolder.titleView, title);
        TextViewHelper.setTextOrHide(viewHolder.subtitleView, subtitle);
        // The load runs on every bind, so a recycled row gets this position's icon in place of the
        // one it showed before. Both the source and the transformed image go into the disk cache,
        // and img_default_bg is shown if the load fails.
        Glide.with(activity)
                .load(icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .error(R.drawable.img_default_bg)
                .into(viewHolder.iconView);
        return view;
    }

    /**
     * Caches the three child views of one row so that recycled rows skip the findView lookups.
     */
    static class ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private ImageView iconView;
    }
}
