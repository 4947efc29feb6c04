/*
 * Shows the placeholder row for when there are no guest replies. The adapter inflates
 * item_no_guest_recover into a NoGuestRecoverHolder, and binding makes a tap anywhere on the row
 * call the listener set through setListener. Nothing from the NoGuestRecover item is used, so
 * binding depends only on the listener.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 暂无客人回复的binder
 */

public class NoGuestRecoverBinder extends ItemViewBinder<NoGuestRecover, NoGuestRecoverBinder.NoGuestRecoverHolder> {
    public interface NoGuestRecoverClickListener {
        void onClick();
    }

    private NoGuestRecoverClickListener listener;

    @NonNull
    @Override
    protected NoGuestRecoverHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull NoGuestRecoverBinder.NoGuestRecoverHolder holder, @NonNull NoGuestRecover recover) {
        bindHolder(holder, recover);
    }

    /**
     * Returns this for chaining; the listener is captured when the row is bound, so set it before
     * binding.
     */
    public NoGuestRecoverBinder setListener(NoGuestRecoverClickListener listener) {
        this.listener = listener;
        return this;
    }


    static class NoGuestRecoverHolder extends RecyclerView.ViewHolder {
        NoGuestRecoverHolder(View itemView) {
            super(itemView);
        }

        /**
         * The click listener is set on the root view and replaced on every bind; a null listener
         * makes the tap do nothing.
         */
        private void bind(final NoGuestRecoverClickListener listener) {
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        listener.onClick();
                    }

                }
            });
        }
    }


    @NonNull
    protected NoGuestRecoverHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_no_guest_recover, parent, false);
        return new NoGuestRecoverHolder(root);
    }

    /**
     * The item is neither null-checked nor passed on.
     */
    protected void bindHolder(@NonNull NoGuestRecoverHolder holder, @NonNull NoGuestRecover recover) {
        holder.bind(listener);
    }


}
