/*
 * Adapts a list of PositionBean entries to rows that show each position name, marking the chosen
 * one through the label's selected state.
 */
package com.peltebex.halomerchant.setting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.setting.bean.PositionBean;

import java.util.List;

public class PositionAdapter extends BaseAdapter {

    /**
     * Caches the label lookup. It is stored as the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView label;
    }

    private LayoutInflater inflater;
    private List<PositionBean> positions;

    public PositionAdapter(Activity context, List<PositionBean> positions) {
        this.inflater = LayoutInflater.from(context);
        this.positions = positions;
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a null convertView inflates a new row. A recycled row reuses the holder from its
        // tag, which is only set in this branch, so every row must be created here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_choose_position, parent, false);
            viewHolder.label = ViewUtil.findView(convertView, R.id.tvPosition);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PositionBean positionBean = positions.get(position);
        // Both selection and text are set on every call, because a recycled row still carries the
        // previous position's values.
        viewHolder.label.setSelected(positionBean.isSelected);
        viewHolder.label.setText(positionBean.position);

        return convertView;
    }
}
