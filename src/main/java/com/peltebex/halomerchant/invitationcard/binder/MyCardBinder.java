/*
 * Shows the user's own invitation cards in a MultiType list. Each card is inflated into a
 * MyCardHolder, whose bind renders a first-page preview through
 * InvitationCardRenderer.renderMyCardPreview, loads the first page's cover as the background and
 * wires the delete and card taps. MyCardHolder is an inner class, so its click handlers read the
 * binder's listener field when tapped, and a listener set after binding takes effect on rows
 * already shown. Binding needs an Activity context and a card with at least one page.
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

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.invitationcard.InvitationCardRenderer;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.halomerchant.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的请帖列表
 */

public class MyCardBinder extends ItemViewBinder<MyCardBeanDataList, MyCardBinder.MyCardHolder> {

    /**
     * Callbacks for the two tap targets; onCardClick also receives the tapped CardView itself.
     */
    public interface MyCardActionListener {
        void onDeleteClick(MyCardBeanDataList item);

        void onCardClick(View cardView, MyCardBeanDataList item);
    }

    private MyCardActionListener listener;

    @NonNull
    @Override
    protected MyCardHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull MyCardBinder.MyCardHolder holder, @NonNull MyCardBeanDataList item) {

        bindHolder(holder, item);
    }

    public void setListener(MyCardActionListener listener) {
        this.listener = listener;
    }

    public MyCardBinder() {

    }

    /**
     * Not static, so each holder keeps a reference to the binder that created it, which is how the
     * click handlers reach its listener.
     */
    public class MyCardHolder extends RecyclerView.ViewHolder {
        private FrameLayout contentLayout;//第一页的内容
        private FrameLayout imageContentLayout;//第一页的图片
        private FrameLayout textContentLayout;// 第一页的文字
        private CardView cardView;
        private LoadingImageView bgImageView;//卡片背景
        private ImageView deleteView;//删除按钮

        public MyCardHolder(View itemView) {
            super(itemView);
            contentLayout = ViewUtil.findView(itemView, R.id.mRlContent);
            imageContentLayout = ViewUtil.findView(itemView, R.id.mRlImageContent);
            bgImageView = ViewUtil.findView(itemView, R.id.mBgImageView);
            textContentLayout = ViewUtil.findView(itemView, R.id.mRlTextContent);
            cardView = ViewUtil.findView(itemView, R.id.mCardView);
            deleteView = ViewUtil.findView(itemView, R.id.mImageDelete);
        }

        /**
         * Both the preview and the background come from the first entry of card.pages.
         */
        public void bind(Activity activity, final MyCardBeanDataList card) {
            InvitationCardRenderer.renderMyCardPreview(activity, contentLayout, imageContentLayout, textContentLayout,
                    2, 16,
                    card);
            String cover = card.pages.get(0).cover;
            bgImageView.loadImage(cover, LoadingImageView.Type.MIDDLE);

            // Click listeners are replaced on each bind, so a recycled holder reports the card it
            // now shows.
            deleteView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(card);
                    }
                }
            });
            cardView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        listener.onCardClick(cardView, card);
                    }

                }
            });
        }
    }

    @NonNull
    protected MyCardHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_invitation_choose_my_card, parent, false);
        return new MyCardHolder(root);
    }

    /**
     * The holder's own context is cast to Activity for the renderer; null cards are skipped.
     */
    protected void bindHolder(@NonNull MyCardHolder holder, @NonNull MyCardBeanDataList card) {
        if (card != null) {
            holder.bind((Activity) holder.itemView.getContext(), card);
        }
    }
}
