/*
 * Shows one guest reply per row in a MultiType list. The adapter calls onCreateViewHolder to
 * inflate the row layout into a GuestRecoverHolder, then onBindViewHolder to fill it from a
 * GuestRecoverItem. Binding copies the avatar, name, time and message into the row and wires the
 * delete icon to the listener set through setListener. The listener is handed to the holder only
 * when a row is bound, so setListener must be called before rows are bound for their delete taps
 * to be reported.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;

import de.hdodenhof.circleimageview.CircleImageView;

import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 客人回复的binder
 */

public class GuestRecoverBinder extends ItemViewBinder<GuestRecoverItem, GuestRecoverBinder.GuestRecoverHolder> {
    /**
     * Callback for the delete icon; it receives the item of the row whose icon was tapped.
     */
    public interface GuestRecoverClickListener {
        void onDeleteClick(GuestRecoverItem item);
    }

    private GuestRecoverClickListener listener;

    @NonNull
    @Override
    protected GuestRecoverHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull GuestRecoverBinder.GuestRecoverHolder holder, @NonNull GuestRecoverItem item) {
        bindHolder(holder, item);
    }

    /**
     * Returns this so it can be chained while the binder is registered; rows already bound keep
     * the listener they were given at bind time.
     */
    public GuestRecoverBinder setListener(GuestRecoverClickListener listener) {
        this.listener = listener;
        return this;
    }

    static class GuestRecoverHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView dateView;
        private TextView messageView;
        private ImageView deleteView;
        private View lineView;

        GuestRecoverHolder(View itemView) {
            super(itemView);
            avatarView = ViewUtil.findView(itemView, R.id.imageAvatar);
            nameView = ViewUtil.findView(itemView, R.id.tvName);
            dateView = ViewUtil.findView(itemView, R.id.tvDate);
            messageView = ViewUtil.findView(itemView, R.id.tvText);
            deleteView = ViewUtil.findView(itemView, R.id.imageDelete);
            lineView = ViewUtil.findView(itemView, R.id.line);
        }

        /**
         * Runs on every bind, including when a recycled holder gets a new item, so the delete
         * click listener is replaced each time and reports the item the row currently shows. A
         * null listener makes the tap do nothing.
         */
        private void bindData(final GuestRecoverItem item, final GuestRecoverClickListener listener) {
            String name = item.name;
            String avatar = item.avatar;
            String message = item.message;
            String create_time = item.create_time;
            ImageLoader2.loadImage(itemView.getContext(), avatar, avatarView);
            TextViewHelper.setTextOrHide(nameView, name);
            TextViewHelper.setTextOrHide(dateView, create_time);
            TextViewHelper.setTextOrHide(messageView, message);
            deleteView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        listener.onDeleteClick(item);
                    }
                }
            });

        }
    }

    @NonNull
    protected GuestRecoverHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with attachToRoot false gives the row the parent's layout params while leaving
        // the attaching to RecyclerView.
        View root = inflater.inflate(R.layout.item_guest_recover_item, parent, false);
        return new GuestRecoverHolder(root);
    }

    /**
     * A null item is skipped, so the row keeps whatever an earlier bind set.
     */
    protected void bindHolder(@NonNull GuestRecoverHolder holder, @NonNull GuestRecoverItem item) {
        if (item != null) {
            holder.bindData(item, listener);
        }
    }
}
