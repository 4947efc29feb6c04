/*
 * Holds the views of a warehouse row: a top line, a check mark, the warehouse name and a type
 * icon. Each is looked up once in the constructor and exposed as a public field for binding code.
 */
package com.peltebex.halomerchant.goods.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

public class WarehouseViewHolder extends RecyclerView.ViewHolder {

    public View lineTop;
    public ImageView checkView;
    public TextView warehouseNameView;
    public ImageView typeView;

    public WarehouseViewHolder(View itemView) {
        super(itemView);
        lineTop = itemView.findViewById(R.id.line_top);
        checkView = itemView.findViewById(R.id.iv_check);
        warehouseNameView = itemView.findViewById(R.id.tv_warehouse_name);
        typeView = itemView.findViewById(R.id.iv_type);
    }
}
