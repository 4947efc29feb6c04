/*
 * Supplies DraggableCardAdapter rows for the pages of a card being edited, drawing each CardBean
 * as a preview over its cover image. The first row is pinned: it hides its delete icon and shows a
 * blocking overlay with the not_move text, while other rows can be deleted through
 * OnSortCardDeleteListener. moveItem reorders the backing list, so the order of cards is the order
 * rows show after the next refresh.
 */
package com.peltebex.halomerchant.invitationcard.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.invitationcard.InvitationCardRenderer;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.halomerchant.invitationcard.view.dragview.DraggableCardAdapter;

import java.util.List;

import library.ui.util.ListUtils;

/**
 * 说明：卡片排序适配器
 */

public class SortCardAdapter extends DraggableCardAdapter {
    private LayoutInflater inflater;
    private FrameLayout.LayoutParams itemParams;
    private List<CardBean> cards;
    private Activity activity;
    private RequestManager requestManager;
    /**
     * Read at click time; while it is null, the delete icon does nothing.
     */
    private OnSortCardDeleteListener listener;
    private MyCardBeanDataList card;

    public void setListener(OnSortCardDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnSortCardDeleteListener {
        void onDeleteClick(CardBean cardBean, int position);
    }

    public SortCardAdapter(Activity activity, List<CardBean> cards) {
        this.activity = activity;
        this.cards = cards;
        inflater = LayoutInflater.from(this.activity);
        itemParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dp2px(activity, 8f);
        itemParams.setMargins(margin, margin, margin, margin);
        requestManager = Glide.with(activity);
    }

    /**
     * Stores the card and refreshes every row through notifyDataSetChanged.
     */
    public void setCard(MyCardBeanDataList card) {
        this.card = card;
        notifyDataSetChanged();
    }

    public class SortCardViewHolder {
        public FrameLayout contentFrame;
        public FrameLayout imageContent;
        public FrameLayout textContent;
        public FrameLayout notTouchFrame;
        public ImageView bgImage;
        public CardView cardView;
        public TextView contentText;
        public ImageView deleteIcon;
    }

    @Override
    public int getCount() {
        // getItem and getView index cards directly, so positions must be below this count.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortCardViewHolder holder;
        View itemView;
        // New rows inflate item_wedding_sort_card and keep their views in a SortCardViewHolder on
        // the tag; recycled rows take it back from there.
        if (convertView == null) {
            holder = new SortCardViewHolder();
            itemView = inflater.inflate(R.layout.item_wedding_sort_card, parent, false);
            holder.contentFrame = (FrameLayout) itemView.findViewById(R.id.mRlContent);
            holder.imageContent = (FrameLayout) itemView.findViewById(R.id.mRlImageContent);
            holder.textContent = (FrameLayout) itemView.findViewById(R.id.mRlTextContent);
            holder.notTouchFrame = (FrameLayout) itemView.findViewById(R.id.mFrameLayoutNotTouch);
            holder.bgImage = (ImageView) itemView.findViewById(R.id.mBgImageView);
            holder.cardView = (CardView) itemView.findViewById(R.id.mCardView);
            holder.contentText = (TextView) itemView.findViewById(R.id.mTvContent);
            holder.deleteIcon = (ImageView) itemView.findViewById(R.id.mImageDelete);
            itemView.setTag(holder);
        } else {
            holder = (SortCardViewHolder) convertView.getTag();
            itemView = convertView;
        }
        CardBean cardBean = cards.get(position);
        if (cardBean != null) {
            InvitationCardRenderer.renderCardPreview(activity, holder.contentFrame, holder.imageContent, holder.textContent, 3, 16, cardBean);
        }
        // A null entry or an empty cover clears the bitmap, so a recycled row does not keep the
        // previous cover.
        String bgUrl = cardBean != null ? cardBean.cover : null;
        if (!TextUtils.isEmpty(bgUrl)) {
            holder.bgImage.setTag(R.id.imageid, bgUrl);
            if (holder.bgImage.getTag(R.id.imageid) != null && bgUrl.equals(holder.bgImage.getTag(R.id.imageid))) {
                // With DiskCacheStrategy.RESULT, Glide caches the transformed image on disk; the
                // image cross-fades in.
                requestManager.load(bgUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(holder.bgImage);
            }
        } else {
            holder.bgImage.setImageBitmap(null);
        }
        // Both branches set the delete icon and the overlay, because a recycled view may have held
        // either position before; only row 0 sets contentText.
        if (position == 0) {
            holder.deleteIcon.setVisibility(View.INVISIBLE);
            holder.notTouchFrame.setVisibility(View.VISIBLE);
            holder.contentText.setText(activity.getResources().getString(R.string.not_move));
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.notTouchFrame.setVisibility(View.GONE);
        }
        // The card is looked up at tap time using the position captured at bind time, so the
        // listener gets whatever card sits at that index then.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(cards.get(position), position);
                }
            }
        });
        return itemView;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // The item is removed and then inserted at the target: moving from 1 to 3 on A,B,C,D,E
        // gives A,C,D,B,E, so B ends at index 3. No change is notified here.
        CardBean card = cards.remove(fromPosition);
        cards.add(toPosition, card);
    }
}
