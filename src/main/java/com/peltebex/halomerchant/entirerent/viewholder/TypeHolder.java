/*
 * Holds the name, arrow and divider views of a type row. lineView is kept as a plain View because
 * LineModeHelper only changes its visibility and left margin.
 */
package com.peltebex.halomerchant.entirerent.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

public class TypeHolder extends RecyclerView.ViewHolder {
    public View lineView;
    public TextView nameText;
    public ImageView arrowIcon;

    public TypeHolder(View view) {
        super(view);
        this.nameText = (TextView) view.findViewById(R.id.tv_type_name);
        this.arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
        this.lineView = view.findViewById(R.id.line);

    }

}
