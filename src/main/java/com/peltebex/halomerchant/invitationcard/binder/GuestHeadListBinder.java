/*
 * Shows a MyCardBean as a header: a center-snapping carousel of its card entries, drawn by an
 * inner GuestHeadBinder, over a blurred cover and the selected entry's name, date and hotel. Each
 * GuestHeadListHolder builds its own MultiTypeAdapter and ScaleLayoutManager once in its
 * constructor. It tracks the selection in selectedIndex together with the entries' isSelected
 * flags. Changing pages moves the selection, notifies the outer listener and rebinds the carousel;
 * tapping a carousel cell scrolls to it. The outer listener is handed to each holder when the
 * holder is created, so setListener must be called before the list creates cells.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBean;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class GuestHeadListBinder extends ItemViewBinder<MyCardBean, GuestHeadListBinder.GuestHeadListHolder> {

    /**
     * Read only in createHolder; changing it later does not reach holders that already exist.
     */
    private OnGuestHeadSelectListener listener;

    @Override
    protected void onBindViewHolder(@NonNull GuestHeadListHolder holder, @NonNull MyCardBean item) {
        bindCard(holder, item);
    }

    @NonNull
    @Override
    protected GuestHeadListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public GuestHeadListBinder setListener(OnGuestHeadSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected GuestHeadListHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_guest_head_view, parent, false);
        // The listener is captured here, not at bind, so every holder keeps the listener that was
        // set when it was created.
        return new GuestHeadListHolder(root, listener);
    }

    protected void bindCard(@NonNull GuestHeadListHolder holder, @NonNull MyCardBean item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    static class GuestHeadListHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private ImageView coverView;
        private TextView nameText;
        private TextView dateText;
        private TextView hotelText;
        private MultiTypeAdapter adapter;
        private GuestHeadBinder headBinder;
        private ScaleLayoutManager layoutManager;
        /**
         * This is the list object passed to adapter.setItems in the constructor; bind clears and
         * refills this same object instead of assigning a new list.
         */
        private List<MyCardBeanDataList> cards = new ArrayList<>();
        /**
         * Index into cards of the entry marked isSelected. It persists across rebinds, and bind
         * indexes the new list with it.
         */
        private int selectedIndex = 0;

        GuestHeadListHolder(View itemView, final OnGuestHeadSelectListener listener) {
            super(itemView);
            this.recyclerView = ViewUtil.findView(itemView, R.id.recyclerView);
            coverView = ViewUtil.findView(itemView, R.id.blurImageView);
            nameText = ViewUtil.findView(itemView, R.id.tvWeddingName);
            dateText = ViewUtil.findView(itemView, R.id.tvDate);
            hotelText = ViewUtil.findView(itemView, R.id.tvHotel);

            // item height is derived from a fifth of the screen width minus the side padding
            int itemWidth = (int) ((DensityUtil.getScreenWidth(itemView.getContext()) - DensityUtil.dp(48.0F)) * 1.f / 5);
            // Worked example on a 1080 px screen where dp(48.0F) is 144: itemWidth = (1080 - 144)
            // / 5 = 187.2, cut to 187, and height = 187 * 1.608 = 300.696.
            double height = itemWidth * 1.608;
            // The list is 1.3 times the item height: (int)(300.696 * 1.3) = 390 px in the example.
            recyclerView.getLayoutParams().height = (int) (height*1.3f);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            // The cast needs the list's parent to be a FrameLayout. The top margin is dp(20). The
            // bottom margin is negative, -(int)(300.696 * 0.222) = -66 px in the example.
            params.setMargins(0, DensityUtil.dp(20.0F), 0, -(int) (height * .222f));

            layoutManager = new ScaleLayoutManager.Builder(itemView.getContext(), DensityUtil.dp(16.0F))
                    .setMinScale(1.2f)
                    .b(true)
                    .build();
            recyclerView.setLayoutManager(layoutManager);
            // Fixed size fits here because the list's height was set explicitly above rather than
            // derived from its content.
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            headBinder = new GuestHeadBinder();
            adapter.register(MyCardBeanDataList.class, headBinder);
            adapter.setItems(cards);
            recyclerView.setAdapter(adapter);
            new com.leochuan.CenterSnapHelper().attachToRecyclerView(recyclerView);

            // onPageScrollStateChanged is left empty; only page selection is handled.
            layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int position) {
                }

                @Override
                public void onPageSelected(int position) {
                    // An empty cards list makes this callback a no-op.
                    if (ListUtils.sizeOf(cards) > 0) {
                        // Page positions map one to one onto entries in cards, the adapter's list.
                        MyCardBeanDataList data = cards.get(position);
                        // The outer listener hears every page selection, even when position
                        // already equals selectedIndex; only the reselection below is skipped
                        // then.
                        if (listener != null) {
                            listener.onGuestSelected(data, position);
                        }
                        // Example: moving from page 0 to page 2 clears every isSelected flag, sets
                        // it on cards[2], stores 2 and rebinds all cells, so GuestHeadBinder moves
                        // the white border.
                        if (selectedIndex != position) {
                            for (int i = 0; i < cards.size(); i++) {
                                cards.get(i).isSelected = false;
                            }
                            cards.get(position).isSelected = true;
                            selectedIndex = position;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            // A tap scrolls the carousel to the tapped cell; if that changes the page,
            // onPageSelected above does the selection work.
            headBinder.setListener(new GuestHeadBinder.OnGuestHeadClickListener() {
                @Override
                public void onItemClick(MyCardBeanDataList item, int position) {
                    recyclerView.smoothScrollToPosition(position);
                }
            });
        }

        /**
         * Refills cards in place and marks the entry at selectedIndex, which is kept from earlier
         * binds.
         */
        public void bind(final MyCardBean item) {
            cards.clear();
            cards.addAll(item.data.list);
            // Reusing a holder for another MyCardBean keeps its old selectedIndex. For example, an
            // index of 4 against a new list of 3 entries falls back to 0.
            if (selectedIndex >= cards.size()) {
                selectedIndex = 0;
            }
            // An empty list still notifies, so the carousel empties, but the background and texts
            // keep whatever an earlier bind loaded.
            if (cards.isEmpty()) {
                adapter.notifyDataSetChanged();
                return;
            }
            // The flag is set before notifying, so GuestHeadBinder draws the border on this first
            // rebind.
            cards.get(selectedIndex).isSelected = true;
            adapter.notifyDataSetChanged();
            // item.data.list.get(selectedIndex) is the same entry as cards.get(selectedIndex),
            // because cards was just filled from that list in order.
            loadBackground(item.data.list.get(selectedIndex), coverView);
        }

        /**
         * Reads the first page of the entry, so the entry needs at least one page.
         */
        private void loadBackground(final MyCardBeanDataList myCardBeanDataList, final ImageView view) {
            String url = myCardBeanDataList.pages.get(0).cover;
            // dontAnimate shows the blurred image without a fade, and a failed load shows the
            // app_theme_img_loading_bg color. Both listener callbacks return false, which leaves
            // Glide's own handling of success and error in place. BlurTransformation blurs the
            // image before it reaches the view.
            com.bumptech.glide.Glide.with(itemView.getContext()).load(url)
                    .dontAnimate().error(R.color.app_theme_img_loading_bg)
                    .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                          boolean b, boolean b1) {
                            return false;
                        }
                    }).bitmapTransform(new BlurTransformation(itemView.getContext(),14,8)).into(view);

            // The name is shown as is; the date and hotel get fixed prefixes, so their text is
            // never empty.
            String name = myCardBeanDataList.wedding_user;
            String date = myCardBeanDataList.wedding_time;
            String address = myCardBeanDataList.wedding_address;

            TextViewHelper.setTextOrHide(nameText, name);
            TextViewHelper.setTextOrHide(dateText, "时间：" + date);
            TextViewHelper.setTextOrHide(hotelText, "酒店：" + address);
        }

    }

    /**
     * Receives the entry of the page that became selected and its position in the carousel.
     */
    public interface OnGuestHeadSelectListener {
        void onGuestSelected(MyCardBeanDataList item, int position);
    }

}
