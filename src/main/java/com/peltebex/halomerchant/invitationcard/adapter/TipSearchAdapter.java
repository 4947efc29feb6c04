/*
 * Lists AMap search tips, one row per Tip showing its name and its district followed by its
 * address; rows reuse inflated views through a TipViewHolder kept as the view tag.
 */
package com.peltebex.halomerchant.invitationcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.peltebex.halomerchant.R;

import java.util.ArrayList;

/**
 * 说明：地图地址搜索适配器
 */

public class TipSearchAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount reads its size directly.
     */
    private ArrayList<Tip> tips;

    public TipSearchAdapter(Context context, ArrayList<Tip> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TipViewHolder holder;
        View view;
        // New rows inflate item_invitation_card_map and keep the two text views in a holder on the
        // tag; recycled rows read it back.
        if(convertView == null){
            holder = new TipViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_invitation_card_map,parent,false);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.locationText = (TextView) view.findViewById(R.id.tv_location);
            view.setTag(holder);
        }else {
            holder = (TipViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.nameText.setText(tips.get(position).getName());
        // District and address are joined with no separator, so district D and address A show as
        // DA.
        holder.locationText.setText(tips.get(position).getDistrict()+tips.get(position).getAddress());
        return view;
    }

    public class TipViewHolder{
        TextView nameText;
        TextView locationText;
    }
}
