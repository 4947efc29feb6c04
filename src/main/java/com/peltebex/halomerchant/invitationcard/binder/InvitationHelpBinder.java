/*
 * Shows one help-center entry per row in a MultiType list. The row layout is inflated into an
 * InvitationHelpHolder, and binding an InvitationHelpItem sets its title, its bottom divider and a
 * tap that opens the entry's detail_url in TenCentWebViewActivity together with its title. The
 * item's isLast flag decides whether the divider shows.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.webview.TenCentWebViewActivity;
import com.peltebex.halomerchant.invitationcard.bean.InvitationHelpItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 请帖帮助中心的列表每一项
 */
public class InvitationHelpBinder extends ItemViewBinder<InvitationHelpItem, InvitationHelpBinder.InvitationHelpHolder> {

    @NonNull
    @Override
    protected InvitationHelpHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull InvitationHelpBinder.InvitationHelpHolder holder, @NonNull InvitationHelpItem item) {
        bindHolder(holder, item);
    }

    public static class InvitationHelpHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private TextView titleView;
        private View bottomLineView;

        public InvitationHelpHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_invite_help_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_invite_help_title);
            bottomLineView = itemView.findViewById(R.id.view_bottom_line);
        }

        /**
         * The page is opened through an Activity, so the row's context must be an Activity or the
         * cast throws ClassCastException.
         */
        public void bind(final InvitationHelpItem item) {
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TenCentWebViewActivity.start((Activity) itemView.getContext(),item.detail_url,item.title);
                }
            });
            this.titleView.setText(item.title);
            // 最后一个不显示
            if (item.isLast) {
                // Both branches set visibility because holders are recycled: a row once bound as
                // the last item would otherwise keep its divider hidden when reused for a middle
                // item.
                bottomLineView.setVisibility(View.GONE);
            } else {
                bottomLineView.setVisibility(View.VISIBLE);
            }

        }
    }

    @NonNull
    protected InvitationHelpBinder.InvitationHelpHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with attachToRoot false gives the row the parent's layout params while leaving
        // the attaching to RecyclerView.
        View root = inflater.inflate(R.layout.item_invitation_help, parent, false);
        return new InvitationHelpBinder.InvitationHelpHolder(root);
    }

    /**
     * A null item is skipped, leaving the row as an earlier bind set it.
     */
    protected void bindHolder(@NonNull InvitationHelpBinder.InvitationHelpHolder holder, @NonNull InvitationHelpItem item) {
        if (item != null) {
            holder.bind(item);
        }
    }

}
