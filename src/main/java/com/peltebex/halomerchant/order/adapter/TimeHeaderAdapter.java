/*
 * Adds sticky day headers to a multi-type order list. Every item is treated as an OrderListBean,
 * and its create_time_day string is parsed to an int that serves as the header id. The
 * sticky-header library groups adjacent rows with equal ids under one header. It creates that
 * header with onCreateHeaderViewHolder and fills it through TimeViewHolder.bind, which formats the
 * same field as year, month and day.
 */
package com.peltebex.halomerchant.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.bean.OrderListBean;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import library.util.convert.ConvertUtil;
import library.ui.util.TimeUtils;
import me.drakeet.multitype.MultiTypeAdapter;

public class TimeHeaderAdapter extends MultiTypeAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    @Override
    public long getHeaderId(int position) {
        return getDayKey(position);
    }

    // Orders created on the same day share one sticky header
    private int getDayKey(int position) {
        // Every item in the list has to be an OrderListBean; any other type throws
        // ClassCastException here. Two rows share a header only when parseInt gives the same
        // result for their day strings.
        return ConvertUtil.parseInt(((OrderListBean) getItems().get(position)).create_time_day);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time, parent, false);
        return new TimeViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeViewHolder timeHolder = (TimeViewHolder) holder;
        OrderListBean data = (OrderListBean) getItems().get(position);
        // A null item skips binding, so a recycled header keeps the text it showed before.
        if (data != null) {
            timeHolder.bind(data);
        }
    }


    public class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView dayView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            dayView = (TextView) itemView.findViewById(R.id.tv_day);
        }

        public void bind(OrderListBean data) {
            String str = data.create_time_day;
            // An empty day string sets nothing, which likewise leaves the header's previous text.
            if (!TextUtils.isEmpty(str)) {
                // The day string is read as a time and formatted with TimeUtils.dateFormat. The
                // header is filled only when that text splits on hyphens into exactly three parts;
                // any other shape leaves the view untouched.
                String stringTime = TimeUtils.formatDate(ConvertUtil.parseTime(str), TimeUtils.dateFormat);
                StringBuffer sb = new StringBuffer();
                String[] split = stringTime.split("-");
                Logger.e("stringTime", "stringTime:" + split.length);
                // Shown as year/month/day with Chinese date markers
                if (split.length == 3) {
                    sb.append(split[0])
                            .append("年")
                            .append(split[1])
                            .append("月")
                            .append(split[2])
                            .append("日");
                    dayView.setText(sb.toString());
                }

            }
        }
    }
}
