/*
 * Binds a CardBean to an item_choose_mu_ban cell showing a template preview over a background
 * image loaded by LoadingImageView. bindCard skips null items. Otherwise the holder renders the
 * preview through InvitationCardRenderer with 2 and 16, loads the cover and wires the CardView. A
 * tap opens WebViewCardActivity for the card's preview_url. The binder has no listener; the click
 * action is fixed inside the holder.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.invitationcard.InvitationCardRenderer;
import com.peltebex.halomerchant.invitationcard.activity.WebViewCardActivity;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class TemplateCardBinder extends ItemViewBinder<CardBean, TemplateCardBinder.TemplateCardHolder> {

    @Override
    protected void onBindViewHolder(@NonNull TemplateCardHolder holder, @NonNull CardBean item) {
        bindCard(holder, item);
    }

    @NonNull
    @Override
    protected TemplateCardHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected TemplateCardHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_mu_ban, parent, false);
        return new TemplateCardHolder(root);
    }

    protected void bindCard(@NonNull TemplateCardHolder holder, @NonNull CardBean item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    static class TemplateCardHolder extends RecyclerView.ViewHolder {
        private FrameLayout contentFrame;
        private FrameLayout imageContent;
        private FrameLayout textContent;
        private LoadingImageView bgImage;
        private CardView cardView;

        /**
         * Looks up the views once per holder; each later bind reuses them.
         */
        TemplateCardHolder(View itemView) {
            super(itemView);
            contentFrame = ViewUtil.findView(itemView, R.id.mRlContent);
            imageContent = ViewUtil.findView(itemView, R.id.mRlImageContent);
            bgImage = ViewUtil.findView(itemView, R.id.mBgImageView);
            textContent = ViewUtil.findView(itemView, R.id.mRlTextContent);
            cardView = ViewUtil.findView(itemView, R.id.mCardView);
        }

        public void bind(final CardBean item) {
            InvitationCardRenderer.renderCardPreview(itemView.getContext(), contentFrame, imageContent, textContent, 2, 16, item);
            String cover = item.cover;
            // The cover is passed on as is, with the MIDDLE type.
            bgImage.loadImage(cover, LoadingImageView.Type.MIDDLE);
            cardView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The cast needs itemView's context to be an Activity, so the list must be
                    // inflated from one; any other context throws ClassCastException on tap. The
                    // call passes preview_url, the card_see string, the label "开始创建" and the card
                    // itself.
                    WebViewCardActivity.start((Activity) itemView.getContext(), item.preview_url, itemView.getContext().getString(R.string.card_see), "开始创建", item);
                }
            });
        }
    }
}
