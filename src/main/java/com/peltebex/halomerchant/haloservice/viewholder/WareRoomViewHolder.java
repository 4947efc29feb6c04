/*
 * Shows a warehouse name in a single text view, which is hidden through TextViewHelper when there
 * is no name to show.
 */
package com.peltebex.halomerchant.haloservice.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.bean.WareRoom;

import library.ui.util.TextViewHelper;

public class WareRoomViewHolder extends RecyclerView.ViewHolder {
    /**
     * 商家仓库
     */
    private TextView nameText;

    public WareRoomViewHolder(View itemView) {
        super(itemView);
        nameText = ViewUtil.findView(itemView,R.id.tvName);
    }

    public void bind(WareRoom room){
        TextViewHelper.setTextOrHide(nameText,room.name);
    }

}
