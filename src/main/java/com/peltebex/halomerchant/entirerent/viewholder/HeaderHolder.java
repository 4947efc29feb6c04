/*
 * Finds and keeps the cover, name, content and price views of a header row for HeaderAdapter to
 * fill on bind; the content goes into the tv_things view.
 */
package com.peltebex.halomerchant.entirerent.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.view.LoadingImageView;

public class HeaderHolder extends RecyclerView.ViewHolder {
    public TextView priceText;
    public TextView contentText;
    public TextView nameText;
    public LoadingImageView coverImage;

    public HeaderHolder(View view) {
        super(view);
        this.coverImage = (LoadingImageView) view.findViewById(R.id.iv_cover);
        this.nameText = (TextView) view.findViewById(R.id.tv_name);
        this.contentText = (TextView) view.findViewById(R.id.tv_things);
        this.priceText = (TextView) view.findViewById(R.id.tv_price);
    }


}
