/*
 * Builds list rows from the item_platform layout for PlatformBindItem entries. onCreateViewHolder
 * inflates a row, and ItemHolder looks up its icon, its name and three binding-state views.
 * onBindViewHolder writes nothing to those views, so each row shows what the layout defines.
 */
package com.peltebex.halomerchant.platformbind.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.platformbind.bean.PlatformBindItem;
import com.peltebex.halomerchant.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PlatformBindItemBinder extends ItemViewBinder<PlatformBindItem, PlatformBindItemBinder.ItemHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ItemHolder holder, @NonNull PlatformBindItem item) {

    }

    @NonNull
    @Override
    protected ItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        View root = inflater.inflate(R.layout.item_platform, parent, false);
        return new ItemHolder(root);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        public LoadingImageView icon;
        public TextView nameText;
        public TextView bindedText;
        public TextView unbindableText;
        public ImageView bindableIcon;

        /**
         * The lookups run once per inflated row, and the references are reused whenever the holder
         * is recycled.
         */
        ItemHolder(View itemView) {
            super(itemView);
            icon = (LoadingImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            bindedText = (TextView) itemView.findViewById(R.id.binded);
            unbindableText = (TextView) itemView.findViewById(R.id.unbindable);
            bindableIcon = (ImageView) itemView.findViewById(R.id.bindable);

        }
    }
}
