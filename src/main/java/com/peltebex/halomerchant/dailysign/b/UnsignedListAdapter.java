/*
 * Binds each SignListItem in the unsigned list to an item_dailysign_un row that shows the entry
 * text and a timestamp, and makes the row tappable. Creating and binding rows is handed off to
 * typed helpers. Tapping a row opens the submit screen in "huanyuan" mode with that item's id and
 * score.
 */
package com.peltebex.halomerchant.dailysign.b;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.dailysign.DailySignSubmitActivity;
import com.peltebex.halomerchant.dailysign.bean.SignListItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 列表显示未签到内容
 */

public class UnsignedListAdapter extends ItemViewBinder {
    /**
     * Formats dates outside the current day, e.g. "11月02日 09:30"; dates on the current day use
     * timeFormat after "今天 ".
     */
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");


    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Relies on this binder being registered for SignListItem, so that the item cast holds.
        bindUnsignedItem((UnsignedViewHolder) holder, (SignListItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createUnsignedViewHolder(inflater, parent);
    }

    @NonNull
    protected UnsignedViewHolder createUnsignedViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_dailysign_un, parent, false);
        return new UnsignedViewHolder(view);
    }

    protected void bindUnsignedItem(@NonNull final UnsignedViewHolder holder, @NonNull final SignListItem item) {
        holder.contentView.setText(item.content);
        holder.timeView.setText(isToday(item.created_at) ? "今天 " + timeFormat.format(item.created_at) : fullDateFormat.format(item.created_at));
        //点击进入还愿
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the row's context to be an Activity.
                DailySignSubmitActivity.startWithSign((Activity) holder.itemView.getContext(), "huanyuan", item.id, item.score);
            }
        });
    }

    /**
     * 判断给定日期是否是今天
     */
    public boolean isToday(Date date) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(System.currentTimeMillis()));
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);
        // True only when both the year and the day of the year match the current time in the
        // default time zone; checking 31 Dec on 1 Jan gives different years and returns false.
        return c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR) && (c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR)) == 0;

    }

    static class UnsignedViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;//未签到，我的心愿
        private TextView timeView;


        UnsignedViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }

}
