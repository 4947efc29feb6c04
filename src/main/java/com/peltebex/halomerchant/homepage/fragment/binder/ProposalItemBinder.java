/*
 * Shows a proposal template in a multi-type list. As in CollegeHomeItemBinder, the constructor's
 * type is fixed per binder and only hides the divider for TYPE_SEARCH; binding fills cover, title,
 * subtitle and price and sets a tap handler. The tap calls MakeProposalActivityV2.launch with
 * ACTION_NEW and the template's cover, title, id and proposal_url, but only when the item has an
 * id and the view's context is an Activity.
 */
package com.peltebex.halomerchant.homepage.fragment.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.fragment.bean.ProposalHomeItem;
import com.peltebex.halomerchant.proposal.MakeProposalActivityV2;
import com.peltebex.halomerchant.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 方案模板: cover, title, subtitle and price; a tap starts a new proposal from the template.
 * TYPE_SEARCH rows (search results) draw no divider of their own, ShareSearchDecoration spaces them.
 */
public class ProposalItemBinder extends ItemViewBinder<ProposalHomeItem, ProposalItemBinder.ProposalViewHolder> {

    /**
     * Binder modes; any value other than TYPE_SEARCH draws the divider.
     */
    public static final int TYPE_LIST = 1;
    public static final int TYPE_SEARCH = 2;

    private final int type;

    /**
     * With no argument the binder works in list mode and draws dividers.
     */
    public ProposalItemBinder() {
        this(TYPE_LIST);
    }

    public ProposalItemBinder(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    protected ProposalViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ProposalViewHolder(inflater.inflate(R.layout.item_proposal_home, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ProposalViewHolder holder, @NonNull final ProposalHomeItem item) {
        holder.coverView.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);
        // A null price hides the price view; a set one is shown after a yuan sign, e.g. "99"
        // becomes "¥99".
        holder.priceView.setVisibility(item.sell_price == null ? View.GONE : View.VISIBLE);
        holder.priceView.setText("¥" + item.sell_price);
        holder.lineView.setVisibility(type == TYPE_SEARCH ? View.GONE : View.VISIBLE);
        // Set on each bind so that a reused row opens the template it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Demo items carry no id and open nothing.
                if (item.id != null && v.getContext() instanceof Activity) {
                    // launch takes an Activity, hence the instanceof check; with any other context
                    // the tap does nothing.
                    MakeProposalActivityV2.launch((Activity) v.getContext(), MakeProposalActivityV2.ACTION_NEW,
                            item.cover, item.title, item.id, item.proposal_url);
                }
            }
        });
    }

    /**
     * Views looked up once per holder; lineView is a plain View because only its visibility
     * changes.
     */
    static class ProposalViewHolder extends RecyclerView.ViewHolder {
        LoadingImageView coverView;
        TextView titleView;
        TextView subtitleView;
        TextView priceView;
        View lineView;

        ProposalViewHolder(View itemView) {
            super(itemView);
            coverView = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
