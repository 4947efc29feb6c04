/*
 * RecyclerView adapter for CollegeLive entries that tracks one selected row in selectedIndex. A
 * full bind draws the row through LiveViewHolder.bindLive and attaches a click handler. An offline
 * tap only shows a toast. A tap on an entry whose is_use_score is "0" goes to the listener's
 * onPayRequired. Any other tap moves the selection and calls onLiveSelected. Selection changes are
 * pushed as Bundle payloads under "KEY_BOOLEAN" through notifyItemChanged, and the payload bind
 * path flips only the status icon instead of rebinding the whole row.
 */
package com.peltebex.halomerchant.college.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.college.binder.CollegeLive;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.List;

import library.ui.net.NetworkUtil;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class LiveListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<CollegeLive> lives;
    private Context context;
    /**
     * Index of the selected row. It starts at 0, so row 0 counts as selected until selectInitial
     * or a click changes it. The click handler also treats -1 as no selection.
     */
    private int selectedIndex = 0;
    private LiveActionListener actionListener;
    private RecyclerView recyclerView;
    private String category;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LiveViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((LiveViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLiveHolder(parent, viewType);
    }


    public LiveListAdapter(Context context, List<CollegeLive> lives) {
        this.lives = lives;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Scans the given list and takes the first entry whose isSelected() is true; if none is
     * flagged, selectedIndex keeps its old value. Example: flags false, true, true make
     * selectedIndex 1.
     */
    public void selectInitial(List<CollegeLive> lives) {
        for (int i = 0; i < lives.size(); i++) {
            CollegeLive live = lives.get(i);
            if (live.isSelected()) {
                selectedIndex = i;
                break;
            }
        }

    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setActionListener(LiveActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public LiveViewHolder createLiveHolder(ViewGroup parent, int viewType) {
        View retView = inflater.inflate(R.layout.item_college_live, parent, false);
        return new LiveViewHolder(retView);
    }

    /**
     * Full bind: draws the row and installs a click listener that captures this position and the
     * entry's is_use_score as they were at bind time.
     */
    public void bindItem(final LiveViewHolder holder, final int position) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        holder.bindLive(lives.get(position));

        final String isUseScore = lives.get(position).is_use_score;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so an offline tap changes neither the selection
                // nor the listener.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
                    return;
                }
                // Entries with is_use_score "0" are not selected here; the listener decides how
                // payment is handled.
                if ("0".equals(isUseScore)) {
                    if (actionListener != null) {
                        actionListener.onPayRequired(lives.get(position));
                    }
                } else {
                    // Tapping the row that is already selected, or tapping when nothing is
                    // selected, only marks the tapped row selected; no unselect payload is sent.
                    if (selectedIndex == -1 || selectedIndex == position) {
                        selectedIndex = position;
                        lives.get(selectedIndex).setSelected(true);
                        Bundle payload = new Bundle();
                        payload.putBoolean("KEY_BOOLEAN", true);
                        notifyItemChanged(selectedIndex, payload);
                    } else {
                        // To move the selection, clear the old entry's flag and push a false
                        // payload to its row, then set the new entry and push true to its row.
                        // Example: with selectedIndex 2, a tap on row 5 gives row 2 payload false
                        // and row 5 payload true, leaving selectedIndex at 5.
                        lives.get(selectedIndex).setSelected(false);
                        Bundle unSelected = new Bundle();
                        unSelected.putBoolean("KEY_BOOLEAN", false);
                        notifyItemChanged(selectedIndex, unSelected);
                        selectedIndex = position;
                        lives.get(selectedIndex).setSelected(true);
                        Bundle payload = new Bundle();
                        payload.putBoolean("KEY_BOOLEAN", true);
                        notifyItemChanged(selectedIndex, payload);
                    }
                    // onLiveSelected fires after the selection is updated, for the tapped entry.
                    if (actionListener != null) {
                        actionListener.onLiveSelected(lives.get(position));
                    }
                }
            }
        });
    }

    /**
     * RecyclerView calls this with the payloads collected from notifyItemChanged; an empty list
     * means a full rebind is needed.
     */
    public void bindItemWithPayloads(final LiveViewHolder holder, final int position, final List<Object> payloads) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "], payloads = [" + payloads + "]");
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            // Only the first payload is read, and it is cast to Bundle; the row's other views and
            // its click listener stay as they were.
            Bundle bundle = (Bundle) payloads.get(0);
            if (bundle.containsKey("KEY_BOOLEAN")) {
                boolean selected = bundle.getBoolean("KEY_BOOLEAN");
                holder.statusView.setSelected(selected);
            }
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(lives);
    }

    public interface LiveActionListener {
        void onLiveSelected(CollegeLive live);

        void onPayRequired(CollegeLive live);
    }

    /**
     * Holds the views of an item_college_live row; the adapter sets statusView directly for
     * payload updates.
     */
    public static class LiveViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, subtitleView, dkpView, cateView;
        private LoadingImageView avatarView;
        private ImageView statusView;

        public LiveViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            subtitleView = (TextView) itemView.findViewById(R.id.tvSubTitle);
            dkpView = (TextView) itemView.findViewById(R.id.tvDkp);
            cateView = (TextView) itemView.findViewById(R.id.tvCate);
            avatarView = (LoadingImageView) itemView.findViewById(R.id.imageAvatar);
            statusView = (ImageView) itemView.findViewById(R.id.imageLiveStatus);

        }

        void bindLive(CollegeLive live) {
            String title = live.title;
            String subTitle_name = live.guest_name;
            String avatarUrl = live.guest_avatar;
            String subTitle_zw = live.guest_position;
            String subTitle_com = live.guest_company;
            String dkpView_s = live.dkp;
            String cateView_s = live.cate;
            boolean selected = live.isSelected;
            TextViewHelper.setTextOrHide(this.titleView, title);
            // The subtitle joins guest name and company with a middle dot and appends position
            // with no separator; name "N", company "C" and position "P" give "N·CP".
            TextViewHelper.setTextOrHide(this.subtitleView, subTitle_name + "·" + subTitle_com + subTitle_zw);
            // For example, dkp "20" shows as "20", a tab, then "DKP".
            TextViewHelper.setTextOrHide(this.dkpView, dkpView_s + "\tDKP");
            TextViewHelper.setTextOrHide(this.cateView, cateView_s);
            this.avatarView.loadImage(avatarUrl, LoadingImageView.Type.SMALL);
            // The status icon's selected state mirrors the entry's isSelected flag, which the
            // click handler keeps in step with selectedIndex.
            this.statusView.setSelected(selected);
        }
    }

}
