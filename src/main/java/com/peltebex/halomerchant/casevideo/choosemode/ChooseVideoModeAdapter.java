/*
 * Fills a ListView with the video mode choices, one row per ChooseVideoModeItem showing its icon,
 * title and description. It holds a reference to the list passed in rather than a copy, so edits
 * to that list appear after the adapter is notified. getView inflates a row only when no recycled
 * view is given, and stores the row's child views in a ViewHolder tag so later binds skip the view
 * lookups.
 */
package com.peltebex.halomerchant.casevideo.choosemode;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casevideo.bean.ChooseVideoModeItem;
import com.peltebex.halomerchant.util.ImageLoader2;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class ChooseVideoModeAdapter extends BaseAdapter {
    /**
     * The caller's own list; getItem and getView index into it directly, so positions must stay
     * below getCount.
     */
    private List<ChooseVideoModeItem> modeItems;
    /**
     * Used as the Glide-style context for loading each row's icon image.
     */
    private Activity activity;
    private LayoutInflater inflater;

    public ChooseVideoModeAdapter(Activity activity, List<ChooseVideoModeItem> modeItems) {
        this.activity = activity;
        this.modeItems = modeItems;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(modeItems);
    }

    @Override
    public Object getItem(int i) {
        return modeItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means nothing can be recycled, so the row layout is inflated with the parent
        // for layout params but not attached, and the holder is stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_choose_video, viewGroup, false);
            holder.icon = (ImageView) ViewUtil.findView(view, R.id.iv_icon);
            holder.titleView = (TextView) ViewUtil.findView(view, R.id.tv_title);
            holder.subtitleView = (TextView) ViewUtil.findView(view, R.id.tv_subtitle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is rebound on each call, because a recycled row still shows the previous
        // item's text and icon.
        ChooseVideoModeItem item = modeItems.get(i);
        String tv_title = item.title;
        String tv_subtitle = item.desc;
        String iv_icon = item.icon;
        TextViewHelper.setTextWithFallbackVisibility(holder.titleView, tv_title, false);
        TextViewHelper.setTextWithFallbackVisibility(holder.subtitleView, tv_subtitle, false);
        ImageLoader2.loadImageWithLoadingBg(activity, iv_icon, holder.icon);
        return view;
    }

    /**
     * Caches a row's three child views so they are looked up once per inflated row, not on every
     * bind.
     */
    static class ViewHolder {
        private ImageView icon;
        private TextView titleView;
        private TextView subtitleView;
    }
}
