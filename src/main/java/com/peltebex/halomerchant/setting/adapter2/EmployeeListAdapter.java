/*
 * Binds EmployeeListItem rows, each with a name, an "account | company" line, a disabled marker
 * and an avatar. The avatar falls back to a default image overlaid with the first two characters
 * of the username. Tapping the main area opens EmployeeDetailActivity with the item's id. Tapping
 * delete hands the item to the EmployeeActionListener given through setListener, and that listener
 * is read at tap time, so it may be set after rows are bound.
 */
package com.peltebex.halomerchant.setting.adapter2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.setting.EmployeeDetailActivity;
import com.peltebex.halomerchant.setting.bean.EmployeeListItem;
import com.peltebex.halomerchant.view.LoadingRoundImageView;

public class EmployeeListAdapter extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Optional, and while it is null delete taps do nothing.
     */
    private EmployeeActionListener listener;

    public interface EmployeeActionListener {
        void onDelete(EmployeeListItem item);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        bindEmployee((EmployeeViewHolder) viewHolder, (EmployeeListItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createEmployeeHolder(inflater, parent);
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the binder.
     */
    public EmployeeListAdapter setListener(EmployeeActionListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected EmployeeViewHolder createEmployeeHolder(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_employee_list, parent, false);
        return new EmployeeViewHolder(view);
    }

    protected void bindEmployee(@NonNull final EmployeeViewHolder holder, @NonNull final EmployeeListItem item) {
        holder.nameText.setText(item.username);
        // For example, account "a1" and company "Shop" show as "a1 | Shop".
        holder.infoText.setText(item.account + " | " + item.company);


        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmployeeDetailActivity.start((Activity) holder.itemView.getContext(), item.id);
            }
        });


        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check means delete taps made before a listener is set are dropped silently.
                if (listener != null) {
                    listener.onDelete(item);
                }
            }
        });


        // Only the exact string "0" shows the marker; any other value hides it. Calling equals on
        // the literal keeps a null status from throwing.
        if ("0".equals(item.status)) {
            holder.forbidText.setVisibility(View.VISIBLE);
        } else {
            holder.forbidText.setVisibility(View.GONE);
        }


        // TextUtils.isEmpty is true for both null and "", so either value takes the placeholder
        // path.
        if (TextUtils.isEmpty(item.avatar_url)) {
            holder.avatarView.loadImageRes(R.drawable.bg_head_portrait, LoadingRoundImageView.Type.SMALL);
            holder.avatarNameText.setVisibility(View.VISIBLE);
            String showName = item.username;
            // Keeps at most the first two UTF-16 chars: "Alexander" shows "Al", while a name one
            // or two chars long is shown whole.
            if (showName.length() > 2) {
                showName = showName.substring(0, 2);
            }
            holder.avatarNameText.setText(showName);
        } else {
            holder.avatarView.loadImage(item.avatar_url, LoadingRoundImageView.Type.SMALL);
            // The initials are hidden explicitly because a recycled holder may have shown them for
            // an earlier item that had no avatar.
            holder.avatarNameText.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the row's views once at creation, so binding needs no findViewById lookups.
     */
    static class EmployeeViewHolder extends RecyclerView.ViewHolder {
        private LoadingRoundImageView avatarView;
        private TextView avatarNameText;
        private TextView nameText;
        private TextView infoText;
        private LinearLayout contentLayout;
        private TextView deleteText;
        private TextView forbidText;


        EmployeeViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            infoText = itemView.findViewById(R.id.tv_info);
            contentLayout = itemView.findViewById(R.id.main);
            deleteText = itemView.findViewById(R.id.tv_delete);
            forbidText = itemView.findViewById(R.id.tv_is_forbid);
            avatarNameText = itemView.findViewById(R.id.tv_avatar_name);

        }
    }
}
