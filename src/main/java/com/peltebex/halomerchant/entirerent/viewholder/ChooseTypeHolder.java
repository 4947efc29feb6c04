/*
 * Caches the icon and label views of an item_entire_choose_type row so ChooseTypeAdapter can set
 * them on each bind without looking them up again.
 */
package com.peltebex.halomerchant.entirerent.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

public class ChooseTypeHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;

    public ChooseTypeHolder(View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(R.id.iv_choose_type);
        this.label = (TextView) view.findViewById(R.id.tv_choose_type);
    }


}
