/*
 * Backs a list of selectable card templates: each row draws a preview of a CardBean through
 * InvitationCardRenderer, a label built from its image count, and a cover image behind it. Rows
 * reuse inflated views through a CardViewHolder stored as the view tag. Each bind sets a new click
 * handler, so the OnCardClickListener receives the card and position that the row currently shows.
 * The listener is read only at click time, so taps before setListener do nothing.
 */
package com.peltebex.halomerchant.invitationcard.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.invitationcard.InvitationCardRenderer;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;

import java.util.List;

import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

/**
 * 说明：选择卡片适配器
 */

public class CardChooseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private FrameLayout.LayoutParams itemParams;
    private List<CardBean> cards;
    private Activity activity;
    /**
     * Read when a card is tapped, not at bind time, so it can be set or replaced after rows are
     * shown; while it is null, taps do nothing.
     */
    private OnCardClickListener listener;

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public interface OnCardClickListener {
        void onCardClick(CardBean cardBean, int position);
    }

    public CardChooseAdapter(Activity activity, List<CardBean> cards) {
        this.activity = activity;
        this.cards = cards;
        inflater = LayoutInflater.from(this.activity);
        DensityUtil.getScreenWidth(this.activity);
        int scaleHeight = AspectSizeUtils.getScaledHeight(1206, 516, DensityUtil.getScreenWidth(this.activity));
        itemParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scaleHeight);
    }

    @Override
    public int getCount() {
        // getItem and getView index cards directly, so positions must stay below this count.
        return ListUtils.sizeOf(cards);
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        View itemView;
        // A new row inflates item_choose_image and caches its views in a holder on the tag; a
        // recycled convertView gets its holder back from the tag, so every view this adapter hands
        // out must carry one.
        if (convertView == null) {
            holder = new CardViewHolder();
            itemView = inflater.inflate(R.layout.item_choose_image, parent, false);
            holder.cardView = (CardView) itemView.findViewById(R.id.mCardView);
            holder.contentLayout = (FrameLayout) itemView.findViewById(R.id.mRlContent);
            holder.imageContent = (FrameLayout) itemView.findViewById(R.id.mImageContent);
            holder.textContent = (FrameLayout) itemView.findViewById(R.id.mTextContent);
            holder.bgImage = (ImageView) itemView.findViewById(R.id.mImageBgView);
            holder.contentText = (TextView) itemView.findViewById(R.id.mTvContent);
            itemView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
            itemView = convertView;
        }
        final CardBean card = cards.get(position);
        // A null entry skips all binding below, leaving the row's views as they were.
        if (card != null) {
            InvitationCardRenderer.renderCardPreview(activity, holder.contentLayout, holder.imageContent, holder.textContent, 3, 15, card);
            // Putting the literal first means a null img_number goes to the else branch; "0" shows
            // the plain-text label and "4" shows "4张拼图".
            if ("0".equals(card.img_number)) {
                TextViewHelper.setTextOrHide(holder.contentText, "纯文本");
            } else {
                TextViewHelper.setTextOrHide(holder.contentText, card.img_number + "张拼图");
            }
            String url = card.cover;
            // An empty cover skips the load and clears bgImage.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader2.loadImage(activity, url, holder.bgImage);
            } else {
                // Without this, a recycled row would keep showing the previous card's cover.
                holder.bgImage.setImageDrawable(null);
            }
            // Set on every bind so a recycled view reports this row's card and position rather
            // than the ones it was first bound to.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCardClick(card, position);
                    }
                }
            });
        }
        return itemView;
    }

    public static class CardViewHolder {
        public CardView cardView;
        public FrameLayout contentLayout;
        public FrameLayout imageContent;
        public FrameLayout textContent;
        public ImageView bgImage;
        public TextView contentText;
    }
}
