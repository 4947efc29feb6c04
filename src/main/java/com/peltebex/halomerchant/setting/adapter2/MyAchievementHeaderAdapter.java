/*
 * Binds the header row of an achievement list. The row shows the chosen month text, the sales
 * reached and the target, plus a status line and icon that depend on whether the target was met.
 * Taps on the date area go to a HeaderClickListener, which can be set through setListener or by
 * assigning the public field. The listener is read only when a tap happens.
 */
package com.peltebex.halomerchant.setting.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.setting.bean.MyAchievementHeaderItem;

public class MyAchievementHeaderAdapter extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Public, so callers may assign it directly as well as through setListener; while it is null,
     * date taps are ignored.
     */
    public HeaderClickListener listener;

    public interface HeaderClickListener {
        void onDateClick();
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        bindHeader((HeaderViewHolder) viewHolder, (MyAchievementHeaderItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHeaderHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public MyAchievementHeaderAdapter setListener(HeaderClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected HeaderViewHolder createHeaderHolder(@NonNull LayoutInflater inflater,
                                                          @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_my_achievement_header, parent, false);
        return new HeaderViewHolder(view);
    }

    protected void bindHeader(@NonNull HeaderViewHolder holder, @NonNull MyAchievementHeaderItem item) {
        // Because the handler reads listener when tapped, a listener set after binding still
        // receives the tap.
        holder.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateClick();
                }
            }
        });


        holder.dateText.setText(item.showDate);
        // The target counts as unmet only when compareTo returns exactly 1, that is when
        // plan_price exceeds sale_amount. For example, target 5000 and sales 4800 give the
        // unfinished message, while 5000 against 5000 gives the reached message.
        holder.statusText.setText(item.plan_price.compareTo(item.sale_amount) == 1 ? "本月目标交易额未完成，继续加油哦~" : "恭喜你，本月交易额已达成!");
        // The icon uses the same test as the status line, so the text and the image always agree.
        holder.iconView.setImageResource(item.plan_price.compareTo(item.sale_amount) == 1 ? R.drawable.img_unfinished_achievement : R.drawable.img_complete_achievement);
        // Both amounts are shown through toString, with no formatting or currency added.
        holder.doneText.setText(item.sale_amount.toString());
        holder.targetText.setText(item.plan_price.toString());

    }


    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dateLayout;
        private TextView dateText, statusText, doneText, targetText;
        private ImageView iconView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            dateLayout = itemView.findViewById(R.id.ll_date);
            dateText = itemView.findViewById(R.id.tv_date);
            statusText = itemView.findViewById(R.id.tv_status);
            doneText = itemView.findViewById(R.id.tv_done);
            targetText = itemView.findViewById(R.id.tv_target);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
