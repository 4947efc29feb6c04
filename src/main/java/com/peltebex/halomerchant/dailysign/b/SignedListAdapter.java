/*
 * Binds each SignListItem in the signed list to an item_dailysign row that shows the user's entry
 * and its reply, each with a timestamp. onCreateViewHolder and onBindViewHolder hand off to typed
 * helpers. bindSignedItem formats both timestamps through isToday and two date formats kept by
 * each adapter instance.
 */
package com.peltebex.halomerchant.dailysign.b;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.dailysign.bean.SignListItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 列表显示已签到内容
 */

public class SignedListAdapter extends ItemViewBinder {
    /**
     * Used for dates that are not on the current day, e.g. "03月07日 14:05"; timeFormat covers
     * today's entries, which get the prefix "今天 ".
     */
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");


    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts hold only while this binder is registered for SignListItem and builds its own
        // SignedViewHolder rows.
        bindSignedItem((SignedViewHolder) holder, (SignListItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createSignedViewHolder(inflater, parent);
    }

    @NonNull
    protected SignedViewHolder createSignedViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_dailysign, parent, false);
        return new SignedViewHolder(view);
    }

    /**
     * Expects item.back and both created_at dates to be non-null, since each is dereferenced or
     * formatted without a check.
     */
    protected void bindSignedItem(@NonNull SignedViewHolder holder, @NonNull SignListItem item) {
        holder.contentView.setText(item.content);
        holder.timeView.setText(isToday(item.created_at) ? "今天 " + timeFormat.format(item.created_at) : fullDateFormat.format(item.created_at));
        holder.backContentView.setText(item.back.content);
        holder.backTimeView.setText(isToday(item.back.created_at) ? "今天 " + timeFormat.format(item.back.created_at) : fullDateFormat.format(item.back.created_at));

    }

    /**
     * 判断给定日期是否是今天
     */
    public boolean isToday(Date date) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(System.currentTimeMillis()));
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);
        // Compares the calendar year and the day of the year in the default time zone, so 23:50
        // and 00:10 on the same day both count as today, while the same day of the year in another
        // year fails the year test.
        return c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR) && (c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR)) == 0;

    }

    static class SignedViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;//我的心愿
        private TextView timeView;
        private TextView backContentView;//管家返回
        private TextView backTimeView;


        SignedViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            backContentView = (TextView) itemView.findViewById(R.id.tv_title_back);
            backTimeView = (TextView) itemView.findViewById(R.id.tv_time_back);

        }
    }

}
