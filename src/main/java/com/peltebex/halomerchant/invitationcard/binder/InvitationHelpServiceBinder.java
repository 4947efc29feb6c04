/*
 * Shows the help center's phone-service row in a MultiType list. The row layout is inflated into
 * an InvitationHelpServiceHolder holding one TextView, and binding an InvitationHelpServiceBean
 * makes a tap on that view call the bean's phone through PhoneFormatUtils.callPhone. Binding sets
 * only the click, never the view's text.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.invitationcard.bean.InvitationHelpServiceBean;

import library.ui.util.PhoneFormatUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 帮助中心的电话服务
 */

public class InvitationHelpServiceBinder extends ItemViewBinder<InvitationHelpServiceBean, InvitationHelpServiceBinder.InvitationHelpServiceHolder> {

    @NonNull
    @Override
    protected InvitationHelpServiceHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull InvitationHelpServiceBinder.InvitationHelpServiceHolder holder, @NonNull InvitationHelpServiceBean bean) {
        bindHolder(holder, bean);
    }

    public static class InvitationHelpServiceHolder extends RecyclerView.ViewHolder {
        private TextView serviceView;

        public InvitationHelpServiceHolder(View itemView) {
            super(itemView);
            serviceView = (TextView) itemView.findViewById(R.id.tv_help_service);
        }

        /**
         * The listener is replaced on each bind, so a recycled row dials the bean it was last
         * bound to; bean.phone is read at tap time, not at bind time.
         */
        public void bind(final InvitationHelpServiceBean bean) {
            this.serviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneFormatUtils.callPhone(v.getContext(), bean.phone);
                }
            });
        }
    }

    @NonNull
    protected InvitationHelpServiceBinder.InvitationHelpServiceHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_invitation_help_service, parent, false);
        return new InvitationHelpServiceBinder.InvitationHelpServiceHolder(root);
    }

    /**
     * A null bean skips binding, so the view keeps any listener from an earlier bind.
     */
    protected void bindHolder(@NonNull InvitationHelpServiceBinder.InvitationHelpServiceHolder holder, @NonNull InvitationHelpServiceBean bean) {
        if (bean != null) {
            holder.bind(bean);
        }
    }

}
