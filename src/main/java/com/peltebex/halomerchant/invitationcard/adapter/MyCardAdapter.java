/*
 * Lists the user's saved invitation cards in a RecyclerView. Each row shows two previews of one
 * MyCardBeanDataList, one from renderMyCardPreview and one from renderMyCardCoverPreview, each
 * over a background image loaded with Glide. The card view's size is set from the window width
 * when the holder is created. Taps on the card and on the delete icon go to the
 * MyCardActionListener given at construction, and quick repeat taps on the card are ignored.
 */
package com.peltebex.halomerchant.invitationcard.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.invitationcard.InvitationCardRenderer;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;

import java.util.List;

import library.ui.util.AspectSizeUtils;
import library.ui.util.ClickUtils;
import library.ui.util.ListUtils;

/**
 * 说明：我的请柬适配器
 */

public class MyCardAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private FrameLayout.LayoutParams itemParams;
    private List<MyCardBeanDataList> cards;
    /**
     * Glide request manager tied to the context passed in, reused for every background load.
     */
    private RequestManager requestManager;
    private MyCardActionListener listener;

    public interface MyCardActionListener {
        void onCardDelete(MyCardBeanDataList card);

        void onCardClick(View cardView, MyCardBeanDataList card);
    }

    public MyCardAdapter(Context context, List<MyCardBeanDataList> cards, MyCardActionListener listener) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        AspectSizeUtils.getScaledHeight(1125, 675, DensityUtil.getWindowWidth(context));
        itemParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        requestManager = Glide.with(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyCardViewHolder) holder, position);
    }

    public MyCardViewHolder createItemView(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.item_my_card, parent, false);
        return new MyCardViewHolder(view);
    }

    public void bindItem(final MyCardViewHolder holder, int position) {
        final MyCardBeanDataList card = cards.get(position);
        // Clearing both targets first cancels loads started for the card this recycled holder
        // showed before, so an old image cannot arrive over the new row; if the new card loads
        // nothing, both stay empty.
        Glide.clear(holder.firstBgImage);
        Glide.clear(holder.lastBgImage);
        // A null card skips both previews and the card click handler.
        if (card != null) {
            // A card with no pages gets no preview or background, only the click and delete
            // handlers.
            if (ListUtils.sizeOf(card.pages) > 0) {
                InvitationCardRenderer.renderMyCardPreview(context, holder.firstContent, holder.firstImageContent, holder.firstTextContent, -4, 24, card);
                InvitationCardRenderer.renderMyCardCoverPreview(context, holder.lastContent, holder.lastImageContent, holder.lastTextContent, -4, 24, card);
                String firstBgUrl = card.pages.get(0).cover;
                String lastBgUrl;
                // 页数大于 2 时取第二页，否则取最后一页
                if (ListUtils.sizeOf(card.pages) > 2) {
                    // One page uses index 0 for both images, while 2 or 5 pages both use index 1
                    // for the second image.
                    lastBgUrl = card.pages.get(1).cover;
                } else {
                    lastBgUrl = card.pages.get(ListUtils.sizeOf(card.pages) - 1).cover;
                }
                // Both backgrounds load only when both URLs are present; if either is empty,
                // neither loads and both stay cleared.
                if (!TextUtils.isEmpty(firstBgUrl) && !TextUtils.isEmpty(lastBgUrl)) {
                    requestManager.load(firstBgUrl).crossFade().into(holder.firstBgImage);
                    requestManager.load(lastBgUrl).crossFade().into(holder.lastBgImage);
                }
            }
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickUtils.isFastDoubleClick(800) reports as too soon after the
                    // previous one are dropped, so the listener does not fire twice.
                    if (ClickUtils.isFastDoubleClick(800)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCardClick(holder.cardView, card);
                    }
                }
            });
        }
        // Set even when card is null, in which case the listener receives null.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardDelete(card);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(cards);
    }

    public class MyCardViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public FrameLayout firstContent;
        public FrameLayout lastContent;
        public FrameLayout firstImageContent;
        public FrameLayout lastImageContent;
        public FrameLayout firstTextContent;
        public FrameLayout lastTextContent;
        public ImageView firstBgImage;
        public ImageView lastBgImage;
        public ImageView deleteIcon;
        private FrameLayout.LayoutParams cardParams;

        public MyCardViewHolder(View itemView) {
            super(itemView);
            cardView = ViewUtil.findView(itemView, R.id.mCardView);
            firstContent = ViewUtil.findView(itemView, R.id.mRlContentFirst);
            lastContent = ViewUtil.findView(itemView, R.id.mRlContentLast);
            firstImageContent = ViewUtil.findView(itemView, R.id.mImageContentFirst);
            lastImageContent = ViewUtil.findView(itemView, R.id.mImageContentLast);
            firstTextContent = ViewUtil.findView(itemView, R.id.mTextContentFirst);
            lastTextContent = ViewUtil.findView(itemView, R.id.mTextContentLast);
            firstBgImage = ViewUtil.findView(itemView, R.id.mImageBg);
            lastBgImage = ViewUtil.findView(itemView, R.id.mImageBgViewLast);
            deleteIcon = ViewUtil.findView(itemView, R.id.mImageDelete);
            // The card is 483/1125 of the window width and 1.608 times as tall as it is wide,
            // centred in its frame; a 1080 px window gives 463 by 744.
            int cardWidth = (int) (DensityUtil.getWindowWidth(itemView.getContext()) * 483f / 1125f);
            int cardHeight = (int) (cardWidth * 1.608);
            cardParams = new FrameLayout.LayoutParams(cardWidth, cardHeight);
            cardParams.gravity = Gravity.CENTER;
            cardView.setLayoutParams(cardParams);
        }
    }
}
