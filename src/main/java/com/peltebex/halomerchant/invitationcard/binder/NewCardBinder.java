/*
 * Shows cards in the create-invitation list with MultiType. Each MyCardBeanDataList is inflated
 * into a NewCardHolder, which renders a preview of the card's first page through
 * InvitationCardRenderer.renderCardPreview, loads that page's cover as the background, shows the
 * wedding_user name and wires card and delete taps to the NewCardActionListener. The listener
 * comes only from the constructor and is handed to each holder when it is bound.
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
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.invitationcard.InvitationCardRenderer;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 创建请帖的实体
 */

public class NewCardBinder extends ItemViewBinder<MyCardBeanDataList, NewCardBinder.NewCardHolder> {

    /**
     * Callbacks for a tap on the card body and on its delete icon, each given the bound card.
     */
    public interface NewCardActionListener {
        void onCardClick(MyCardBeanDataList item);
        void onDeleteClick(MyCardBeanDataList item);
    }

    private NewCardActionListener listener;

    public NewCardBinder(NewCardActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected NewCardBinder.NewCardHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull NewCardBinder.NewCardHolder holder, @NonNull MyCardBeanDataList card) {
        bindHolder(holder, card);
    }


    /**
     * Static, so it gets the listener as a bind argument rather than from the binder.
     */
    static class NewCardHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private FrameLayout contentFirstLayout;//第一页的内容
        private FrameLayout imageContentFirstLayout;//第一页的图片
        private FrameLayout textContentFirstLayout;// 第一页的文字
        private TextView userNameView;// 用户的名字
        public ImageView bgImage;
        private ImageView deleteView;
        NewCardHolder(View itemView) {
            super(itemView);
            cardView = ViewUtil.findView(itemView, R.id.mCardView);
            userNameView = ViewUtil.findView(itemView, R.id.tvName);
            contentFirstLayout = ViewUtil.findView(itemView, R.id.mRlContentFirst);
            imageContentFirstLayout = ViewUtil.findView(itemView, R.id.mImageContentFirst);
            textContentFirstLayout = ViewUtil.findView(itemView, R.id.mTextContentFirst);
            bgImage = ViewUtil.findView(itemView, R.id.mImageBg);
            deleteView = ViewUtil.findView(itemView, R.id.mImageDelete);
        }
        /**
         * Each bind replaces both click listeners, so a recycled holder reports the card it
         * currently shows.
         */
        public void bind(final MyCardBeanDataList card, final NewCardActionListener listener) {
            if (card != null) {
                String wedding_user = card.wedding_user;
                // ListUtils.sizeOf guards the first-page access; with no pages, the preview
                // layouts and bgImage are left as an earlier bind set them.
                if (ListUtils.sizeOf(card.pages) > 0) {
                    InvitationCardRenderer.renderCardPreview(itemView.getContext(), contentFirstLayout, imageContentFirstLayout, textContentFirstLayout,
                            3, 15,
                            card.pages.get(0));
                    String cover = card.pages.get(0).cover;
                    // An empty or null cover clears the drawable, so a recycled row does not show
                    // the previous card's background.
                    if (!TextUtils.isEmpty(cover)) {
                        ImageLoader2.loadImageWithLoadingBg(itemView.getContext(), cover, bgImage);
                    } else {
                        bgImage.setImageDrawable(null);
                    }
                }
                cardView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        if (listener != null) {
                            listener.onCardClick( card);
                        }

                    }
                });
                // The name is set whether or not the card has pages.
                TextViewHelper.setTextWithFallbackVisibility(userNameView, wedding_user, false);
            }

            // Set outside the null check, but bindHolder calls bind only with a non-null card, so
            // from this binder the delete tap receives a non-null card.
            deleteView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (listener != null) {
                        listener.onDeleteClick(card);
                    }

                }
            });

        }
    }

    @NonNull
    protected NewCardHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_new_card_bean, parent, false);
        return new NewCardHolder(root);
    }

    /**
     * Null cards are skipped, leaving the row as an earlier bind set it.
     */
    protected void bindHolder(@NonNull NewCardHolder holder, @NonNull MyCardBeanDataList card) {
        if (card != null) {
            holder.bind(card, listener);
        }
    }


}
