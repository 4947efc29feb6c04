/*
 * Binds a CardBean to an item_choose_image cell with the same preview, label and cover steps as
 * ChooseImageBinder, but the holder does the binding and a tap anywhere on the cell goes to an
 * OnCardSelectListener. bindCard passes the binder's current listener into
 * ChooseImageCardHolder.bind, and the click handler captures it there. A listener set with
 * setListener therefore reaches only cells bound after the call; cells already on screen keep the
 * one they were bound with until rebound. This binder does not touch the cell's margins.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.invitationcard.InvitationCardRenderer;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;

import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

public class ChooseImageCardBinder extends ItemViewBinder<CardBean, ChooseImageCardBinder.ChooseImageCardHolder> {
    /**
     * Null until setListener is called; a null value captured at bind time makes that cell ignore
     * taps.
     */
    private OnCardSelectListener listener;

    @Override
    protected void onBindViewHolder(@NonNull ChooseImageCardHolder holder, @NonNull CardBean item) {
        bindCard(holder, item);
    }

    @NonNull
    @Override
    protected ChooseImageCardHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public ChooseImageCardBinder setListener(OnCardSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected ChooseImageCardHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_image, parent, false);
        return new ChooseImageCardHolder(root);
    }

    /**
     * Null items are skipped, leaving the holder's views as the last bind left them.
     */
    protected void bindCard(@NonNull ChooseImageCardHolder holder, @NonNull CardBean item) {
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    static class ChooseImageCardHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private FrameLayout contentFrame;
        private FrameLayout imageContent;
        private FrameLayout textContent;
        private TextView contentText;
        private ImageView imageBg;

        ChooseImageCardHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.mCardView);
            contentFrame = itemView.findViewById(R.id.mRlContent);
            imageContent = itemView.findViewById(R.id.mImageContent);
            textContent = itemView.findViewById(R.id.mTextContent);
            imageBg = itemView.findViewById(R.id.mImageBgView);
            contentText = itemView.findViewById(R.id.mTvContent);
        }

        /**
         * Uses the same 3 and 15 as ChooseImageBinder. img_number "0" gives "纯文本", and any other
         * value is placed before "张拼图", so "2" gives "2张拼图". An empty cover clears imageBg so a
         * reused holder drops the old picture.
         */
        public void bind(final CardBean item, final OnCardSelectListener listener) {
            InvitationCardRenderer.renderCardPreview(itemView.getContext(), contentFrame, imageContent, textContent, 3, 15, item);
            if ("0".equals(item.img_number)) {
                TextViewHelper.setTextOrHide(contentText, "纯文本");
            } else {
                TextViewHelper.setTextOrHide(contentText, item.img_number + "张拼图");
            }
            String cover = item.cover;
            if (!TextUtils.isEmpty(cover)) {
                ImageLoader2.loadImage(itemView.getContext(), cover, imageBg);
            } else {
                imageBg.setImageDrawable(null);
            }
            // Replaces any handler from an earlier bind, so the item and listener captured here
            // always belong to the latest bind.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        listener.onCardSelected(item);
                    }
                }
            });
        }
    }

    public interface OnCardSelectListener {
        void onCardSelected(CardBean item);
    }
}
