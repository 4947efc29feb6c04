/*
 * Binds MyAchievementItem rows that show a name, a creation time and a paid amount, and opens the
 * order detail screen for the row's id when any part of the row is tapped. onCreateViewHolder
 * inflates item_my_achievement into an AchievementViewHolder holding the three text views.
 * bindAchievement fills them and attaches the click handler on every bind.
 */
package com.peltebex.halomerchant.setting.adapter2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.OrderDetailActivity;
import com.peltebex.halomerchant.setting.bean.MyAchievementItem;

public class MyAchievementAdapter extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        // The casts require this binder to be registered for MyAchievementItem; otherwise they
        // throw ClassCastException.
        bindAchievement((AchievementViewHolder) viewHolder, (MyAchievementItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createAchievementHolder(inflater, parent);
    }

    @NonNull
    protected AchievementViewHolder createAchievementHolder(@NonNull LayoutInflater inflater,
                                                                         @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_my_achievement, parent, false);
        return new AchievementViewHolder(view);
    }

    protected void bindAchievement(@NonNull final AchievementViewHolder holder, @NonNull final MyAchievementItem item) {
        holder.nameText.setText(item.name);
        holder.timeText.setText(item.create_time);
        holder.costText.setText(item.paied_amount);


        // The listener sits on itemView, so the whole row is the tap target. Rebinding replaces
        // it, so a recycled row opens the order of its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity cast relies on the row's context being an Activity and throws
                // ClassCastException at tap time if it is not.
                OrderDetailActivity.startById((Activity) holder.itemView.getContext(), item.id);
            }
        });
    }


    static class AchievementViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, timeText, costText;

        AchievementViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            costText = itemView.findViewById(R.id.tv_cost);
        }
    }
}
