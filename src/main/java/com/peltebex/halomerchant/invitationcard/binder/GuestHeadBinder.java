/*
 * Draws one MyCardBeanDataList as a carousel cell: a preview of its first page, that page's cover
 * in a RoundedImageView, and a white border when isSelected is true. GuestHeadListBinder owns the
 * list this binder shows. It flips isSelected and calls notifyDataSetChanged, so every visible
 * cell rebinds and redraws its border. Taps report the entry and its current adapter position to
 * the OnGuestHeadClickListener. Entries without pages are drawn blank.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.invitationcard.InvitationCardRenderer;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;
import com.makeramen.roundedimageview.RoundedImageView;

import library.ui.util.ListUtils;
import me.drakeet.multitype.ItemViewBinder;

public class GuestHeadBinder extends ItemViewBinder<MyCardBeanDataList, GuestHeadBinder.GuestHeadHolder> {

    /**
     * Passed into each bind and captured there, so a listener set later reaches only cells bound
     * after it.
     */
    private OnGuestHeadClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull GuestHeadHolder holder, @NonNull MyCardBeanDataList item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected GuestHeadHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public GuestHeadBinder setListener(OnGuestHeadClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected GuestHeadHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_guest_head, parent, false);
        return new GuestHeadHolder(root);
    }

    protected void bindItem(@NonNull GuestHeadHolder holder, @NonNull MyCardBeanDataList item) {
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    static class GuestHeadHolder extends RecyclerView.ViewHolder {

        private FrameLayout contentFirst;
        private FrameLayout imageContentFirst;
        private FrameLayout textContentFirst;
        public RoundedImageView coverImage;

        GuestHeadHolder(View itemView) {
            super(itemView);
            this.contentFirst = ViewUtil.findView(itemView, R.id.mRlContentFirst);
            this.imageContentFirst = ViewUtil.findView(itemView, R.id.mImageContentFirst);
            this.textContentFirst = ViewUtil.findView(itemView, R.id.mTextContentFirst);
            this.coverImage = ViewUtil.findView(itemView, R.id.mImageBg);
        }

        /**
         * card.pages.get(0) supplies both the preview and the cover; later pages are never read
         * here.
         */
        public void bind(final MyCardBeanDataList card, final OnGuestHeadClickListener listener) {
            // Null entries, or entries with no pages, are left with no preview, cover or click
            // handler.
            if (card != null && ListUtils.sizeOf(card.pages) > 0) {
                // Only the first page is laid out. The 5 and 16 are passed to InvitationCardRenderer as
                // given.
                InvitationCardRenderer.renderCardPreview(itemView.getContext(), contentFirst, imageContentFirst, textContentFirst, 5, 16, card.pages.get(0));
                String cover = card.pages.get(0).cover;

                // the selected card gets a white border
                if (card.isSelected) {
                    // A width of 2 with a white color marks the selected entry. Only this branch
                    // sets a color; the other branch sets the width to 0 instead.
                    coverImage.setBorderWidth(2.0F);
                    // mutateBackground and repeat tiling on both axes are set the same way in both
                    // branches, so they do not depend on selection.
                    coverImage.mutateBackground(true);
                    coverImage.setTileModeX(Shader.TileMode.REPEAT);
                    coverImage.setTileModeY(Shader.TileMode.REPEAT);
                    coverImage.setBorderColor(itemView.getContext().getResources().getColor(R.color.white));
                } else {
                    // Width 0 removes the border left from a selected card when this holder is
                    // reused for an unselected one.
                    coverImage.setBorderWidth(0.0F);
                    coverImage.mutateBackground(true);
                    coverImage.setTileModeX(Shader.TileMode.REPEAT);
                    coverImage.setTileModeY(Shader.TileMode.REPEAT);
                }

                ImageLoader2.loadImage(itemView.getContext(), cover, coverImage);
                // getAdapterPosition is read at tap time, not bind time, so the reported position
                // follows items that have moved. It can be RecyclerView.NO_POSITION (-1) while the
                // holder is being removed.
                itemView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(card, getAdapterPosition());
                        }
                    }
                });
            } else {
                // Clearing the frames, the cover and the handler stops a reused holder from
                // showing, or reacting for, the entry it held before.
                imageContentFirst.removeAllViews();
                textContentFirst.removeAllViews();
                coverImage.setImageDrawable(null);
                itemView.setOnClickListener(null);
            }
        }
    }

    public interface OnGuestHeadClickListener {
        void onItemClick(MyCardBeanDataList item, int position);
    }
}
