/*
 * Shows one date string per list row for a MultiType list. onCreateViewHolder inflates
 * item_my_client_date1 into a Date1ViewHolder that caches its text view. onBindViewHolder then
 * copies MyClientDateItem1.date into that view.
 */
package com.peltebex.halomerchant.setting.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.setting.bean.MyClientDateItem1;

public class ClientDate1Adapter extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        // Both casts hold only while this binder is registered for MyClientDateItem1 and gets back
        // the holders it created itself; any other pairing throws ClassCastException.
        bindDate((Date1ViewHolder) viewHolder, (MyClientDateItem1) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createDateHolder(inflater, parent);
    }

    @NonNull
    protected Date1ViewHolder createDateHolder(@NonNull LayoutInflater inflater,
                                                          @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // list while leaving the adding of the row to RecyclerView.
        View view = inflater.inflate(R.layout.item_my_client_date1, parent, false);
        return new Date1ViewHolder(view);
    }

    protected void bindDate(@NonNull Date1ViewHolder holder, @NonNull MyClientDateItem1 item) {
        holder.dateText.setText(item.date);
    }

    static class Date1ViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText;

        Date1ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
        }
    }
}
