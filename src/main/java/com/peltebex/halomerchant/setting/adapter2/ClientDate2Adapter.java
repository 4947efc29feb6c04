/*
 * Shows one date string per list row, like the first date binder but for MyClientDateItem2 and the
 * item_my_client_date2 layout. onCreateViewHolder builds a Date2ViewHolder that caches tv_date,
 * and onBindViewHolder writes item.date into it.
 */
package com.peltebex.halomerchant.setting.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.setting.bean.MyClientDateItem2;

public class ClientDate2Adapter extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        // A holder from another binder or a different item class fails here with
        // ClassCastException, so registration must pair this binder with MyClientDateItem2.
        bindDate((Date2ViewHolder) viewHolder, (MyClientDateItem2) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createDateHolder(inflater, parent);
    }

    @NonNull
    protected Date2ViewHolder createDateHolder(@NonNull LayoutInflater inflater,
                                                          @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_my_client_date2, parent, false);
        return new Date2ViewHolder(view);
    }

    protected void bindDate(@NonNull Date2ViewHolder holder, @NonNull MyClientDateItem2 item) {
        // The text is overwritten on every bind, so a recycled holder never keeps the previous
        // row's date.
        holder.dateText.setText(item.date);
    }

    static class Date2ViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText;

        Date2ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
        }
    }
}
