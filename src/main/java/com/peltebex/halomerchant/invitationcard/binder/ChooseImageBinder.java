/*
 * Binds a CardBean to an item_choose_image2 cell in a multitype RecyclerView list.
 * onCreateViewHolder and onBindViewHolder delegate to createHolder and bindCard, which subclasses
 * can override. bindCard hands the card's three content frames to InvitationCardRenderer, sets a
 * label from img_number, loads or clears the cover, sends taps on the CardView to the binder's
 * listener and applies the card's own margins to the cell. The listener field is read at tap time,
 * so setClickListener also reaches cells bound before it was called.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.invitationcard.InvitationCardRenderer;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;

import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

public class ChooseImageBinder extends ItemViewBinder<CardBean, ChooseImageBinder.ChooseImageHolder> {

    /**
     * Receives taps on any bound card; while it is null, taps do nothing.
     */
    private OnCardClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull ChooseImageHolder holder, @NonNull CardBean item) {
        bindCard(holder, item);
    }

    @NonNull
    @Override
    protected ChooseImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public ChooseImageBinder setClickListener(OnCardClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected ChooseImageHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_image2, parent, false);
        return new ChooseImageHolder(root);
    }

    /**
     * Each step runs on every bind: preview, label, cover, click handler and margins. A recycled
     * holder therefore carries nothing over from the card it showed before.
     */
    protected void bindCard(@NonNull ChooseImageHolder holder, @NonNull final CardBean card) {
        if (card != null) {
            // The 3 and 15 are passed to InvitationCardRenderer as given. The template binders pass 2
            // and 16 for the same views.
            InvitationCardRenderer.renderCardPreview(holder.itemView.getContext(), holder.contentFrame, holder.imageContent, holder.textContent, 3, 15, card);
            // img_number is compared as a string: "0" shows "纯文本", and any other value is placed
            // before "张拼图", so "3" gives "3张拼图".
            if ("0".equals(card.img_number)) {
                TextViewHelper.setTextOrHide(holder.contentText, "纯文本");
            } else {
                TextViewHelper.setTextOrHide(holder.contentText, card.img_number + "张拼图");
            }
            String cover = card.cover;
            // A null or empty cover clears the image, so a reused cell does not keep the previous
            // card's picture.
            if (!TextUtils.isEmpty(cover)) {
                ImageLoader2.loadImage(holder.itemView.getContext(), cover, holder.imageBg);
            } else {
                holder.imageBg.setImageDrawable(null);
            }
            // The handler reads the listener field when tapped, not when bound, so a listener set
            // later still applies here.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCardClick(card);
                    }
                }
            });
            // The cast needs the RecyclerView to use a GridLayoutManager; other layout managers
            // create other params types and the cast throws ClassCastException. setMargins takes
            // pixels, so the card's left, top, right and bottom fields are used as pixel values,
            // and setLayoutParams applies them.
            GridLayoutManager.LayoutParams margin = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            margin.setMargins(card.left, card.top, card.right, card.bottom);
            holder.itemView.setLayoutParams(margin);
        }
    }

    /**
     * Holds the views looked up once from the inflated layout; the fields are public, so bindCard
     * and any override of it can reach them.
     */
    static class ChooseImageHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public FrameLayout contentFrame;
        public FrameLayout imageContent;
        public FrameLayout textContent;
        public TextView contentText;
        public ImageView imageBg;

        ChooseImageHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.mCardView);
            contentFrame = itemView.findViewById(R.id.mRlContent);
            imageContent = itemView.findViewById(R.id.mImageContent);
            textContent = itemView.findViewById(R.id.mTextContent);
            imageBg = itemView.findViewById(R.id.mImageBgView);
            contentText = itemView.findViewById(R.id.mTvContent);
        }
    }

    public interface OnCardClickListener {
        void onCardClick(CardBean card);
    }
}
