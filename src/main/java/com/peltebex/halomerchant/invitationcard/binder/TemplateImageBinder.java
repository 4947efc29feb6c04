/*
 * Binds a CardBean to the same item_choose_mu_ban layout as TemplateCardBinder, with two
 * differences. The cover is loaded straight through Glide into a plain ImageView, and repeated
 * taps within 800 ms are dropped before WebViewCardActivity opens. bindCard skips null items.
 * Otherwise the holder renders the preview through InvitationCardRenderer with 2 and 16, then
 * loads the cover and wires the CardView click. The binder holds no state of its own.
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
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.invitationcard.InvitationCardRenderer;
import com.peltebex.halomerchant.invitationcard.activity.WebViewCardActivity;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;

import library.ui.util.ClickUtils;
import me.drakeet.multitype.ItemViewBinder;

public class TemplateImageBinder extends ItemViewBinder<CardBean, TemplateImageBinder.TemplateImageHolder> {

    @Override
    protected void onBindViewHolder(@NonNull TemplateImageHolder holder, @NonNull CardBean item) {
        bindCard(holder, item);
    }

    @NonNull
    @Override
    protected TemplateImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected TemplateImageHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_mu_ban, parent, false);
        return new TemplateImageHolder(root);
    }

    protected void bindCard(@NonNull TemplateImageHolder holder, @NonNull CardBean item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    static class TemplateImageHolder extends RecyclerView.ViewHolder {
        private FrameLayout contentFrame;
        private FrameLayout imageContent;
        private FrameLayout textContent;
        private ImageView bgImage;
        private CardView cardView;

        TemplateImageHolder(View itemView) {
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
            // DiskCacheStrategy.RESULT caches the transformed, resized image on disk rather than
            // the source, and crossFade fades the image in when it arrives. Starting a new load
            // into the same ImageView replaces the request made for the holder's previous card.
            com.bumptech.glide.Glide.with(itemView.getContext()).load(cover).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(bgImage);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ignore repeated taps within 800 ms
                    if (ClickUtils.isFastClick(800)) return;
                    // As in TemplateCardBinder, this needs an Activity context and passes
                    // preview_url, the card_see title, "开始创建" and the card.
                    WebViewCardActivity.start((Activity) itemView.getContext(), item.preview_url, itemView.getContext().getString(R.string.card_see), "开始创建", item);
                }
            });
        }
    }
}
