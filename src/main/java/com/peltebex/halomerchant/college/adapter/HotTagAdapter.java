/*
 * Feeds a ListView or GridView with HotTag rows, each showing the tag image and name, and reuses
 * inflated rows through a HotTagHolder stored as the row's view tag. Tapping a row opens
 * CollegeDetailActivity with that row's list position. The adapter reads the caller's list
 * directly, so later changes to that list appear only after the adapter is told the data changed.
 */
package com.peltebex.halomerchant.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.college.CollegeDetailActivity;
import com.peltebex.halomerchant.college.binder.HotTag;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class HotTagAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<HotTag> tags;

    public HotTagAdapter(Context context, List<HotTag> tags) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // getView and getItem index tags directly, so they depend on positions staying below this
        // count.
        return ListUtils.sizeOf(tags);
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotTagHolder holder;
        View retView;
        // A null convertView means there is no row to recycle: inflate one and cache its child
        // views in a holder, so later binds skip findViewById.
        if (convertView == null) {
            holder = new HotTagHolder();
            retView = inflater.inflate(R.layout.item_hot_tag_layout, parent, false);
            holder.title = (TextView) retView.findViewById(R.id.tv_item_title);
            holder.image = (RoundedImageView) retView.findViewById(R.id.imgb_item_image);
            retView.setTag(holder);
        } else {
            // Recycled rows carry the holder set on first inflation, so every field is overwritten
            // below or the row would show the previous tag's data.
            retView = convertView;
            holder = (HotTagHolder) retView.getTag();
        }
        HotTag tag = tags.get(position);

        String tag_name = tag.tag_name;
        String img = tag.img;
        String id = tag.id;
        ImageLoader2.loadImage(retView.getContext(), img, holder.image);
        TextViewHelper.setTextOrHide(holder.title, tag_name);
        // The listener is replaced on every bind, so a recycled row opens the detail screen for
        // its current position and not the one it was first built for.
        retView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                CollegeDetailActivity.start(context, position);
            }
        });

        return retView;
    }

    /**
     * Caches the two child views of one row; stored as the row's tag.
     */
    static class HotTagHolder {
        public TextView title;
        public RoundedImageView image;
    }
}
