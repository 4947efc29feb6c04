/*
 * Binds MyClientNoonItem rows that show a type, the bride and groom names and an optional top
 * line, and opens the edit screen for the item when the record text is tapped. onCreateViewHolder
 * inflates item_my_client_noon and caches its five views in NoonViewHolder. bindNoon refills all
 * of them on each bind, so recycled rows carry no stale values.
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
import com.peltebex.halomerchant.client.iview.INewClientActivity;
import com.peltebex.halomerchant.setting.bean.MyClientNoonItem;

public class ClientNoonAdapter extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        bindNoon((NoonViewHolder) viewHolder, (MyClientNoonItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createNoonHolder(inflater, parent);
    }

    @NonNull
    protected NoonViewHolder createNoonHolder(@NonNull LayoutInflater inflater,
                                                          @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_my_client_noon, parent, false);
        return new NoonViewHolder(view);
    }


    protected void bindNoon(@NonNull final NoonViewHolder holder, @NonNull final MyClientNoonItem item) {
        // Both branches set visibility because a recycled holder keeps whatever state the previous
        // item left on the line.
        if (item.has_top) {
            holder.lineTop.setVisibility(View.VISIBLE);
        } else {
            holder.lineTop.setVisibility(View.GONE);
        }


        holder.typeText.setText(item.type);
        holder.brideNameText.setText(item.bride_name);
        holder.groomNameText.setText(item.groom_name);

        // Each bind replaces the listener, so a tap uses the item captured in this bind and not
        // one the holder showed before recycling.
        holder.recordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast assumes the row was inflated from an Activity context; any other
                // context fails with ClassCastException at tap time.
                INewClientActivity.startEdit((Activity) holder.itemView.getContext(), item);
            }
        });
    }


    static class NoonViewHolder extends RecyclerView.ViewHolder {

        private TextView typeText;
        private View lineTop;
        private TextView groomNameText;
        private TextView brideNameText;
        private TextView recordText;

        NoonViewHolder(View itemView) {
            super(itemView);
            lineTop = itemView.findViewById(R.id.line_top);
            typeText = itemView.findViewById(R.id.tv_type_name);
            groomNameText = itemView.findViewById(R.id.tv_name_male);
            brideNameText = itemView.findViewById(R.id.tv_name_female);
            recordText = itemView.findViewById(R.id.tv_record);
        }
    }
}
