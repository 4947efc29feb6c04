/*
 * Shows a list of MusicBeanDataList entries in a RecyclerView, each with a title and a select
 * icon, and keeps one entry selected at a time. The selected flag lives on each item, and
 * selectedPosition tracks it. A tap changes both and posts Bundle payloads, so only the affected
 * rows redraw their icon through bindItemWithPayloads; full binds go through bindItem. The
 * OnMusicSelectedListener is called on every tap.
 */
package com.peltebex.halomerchant.invitationcard.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.invitationcard.bean.MusicBeanDataList;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

/**
 * 说明：音乐列表适配器
 */

public class MusicAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<MusicBeanDataList> musics = new ArrayList<>();
    private String searchKey;
    private Context context;
    private OnMusicSelectedListener listener;
    /**
     * Index of the selected row in musics, or -1 when none; it must match the selected flags, or a
     * tap clears the wrong row.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;

    public interface OnMusicSelectedListener {
        void onMusicSelected(MusicBeanDataList music);
    }

    public MusicAdapter(Context context, List<MusicBeanDataList> musics, RecyclerView recyclerView) {
        this.musics = musics;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.recyclerView = recyclerView;
    }

    /**
     * Sets selectedPosition from the flags in datas, which should be the same list, in the same
     * order, as musics. The last flagged entry wins, so flags false, true, true give 2; if no flag
     * is set, the old value stays.
     */
    public void updateSelection(List<MusicBeanDataList> datas) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
    }

    public void setSearchKey(String key) {
        this.searchKey = key;
    }

    public void setListener(OnMusicSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MusicViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // RecyclerView calls this overload for every bind, so all binding goes through the payload
        // check.
        bindItemWithPayloads((MusicViewHolder) holder, position, payloads);
    }


    public MusicViewHolder createItemView(ViewGroup parent, int type) {
        // Rows use the item_coupon layout, whose views MusicViewHolder looks up by id.
        return new MusicViewHolder(inflater.inflate(R.layout.item_coupon, parent, false));
    }

    public void bindItem(final MusicViewHolder holder, final int position) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        // The icon comes from the item's own flag, which the click handler keeps in step with
        // selectedPosition.
        holder.selectIcon.setSelected(musics.get(position).isSelected());
        TextViewHelper.setTextOrHide(holder.titleText, musics.get(position).name);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves only when a different row is tapped. Any previous row is
                // cleared and the new one is set, each with a Bundle payload, so only its icon
                // updates. Tapping the selected row changes nothing but still calls the listener.
                if (selectedPosition != position) {
                    if (selectedPosition != -1) {
                        // The model flag is cleared as well as the icon, so a later full rebind of
                        // that row also shows it unselected.
                        musics.get(selectedPosition).setSelected(false);
                        Bundle unSelectPayload = new Bundle();
                        unSelectPayload.putBoolean("KEY_BOOLEAN", false);
                        notifyItemChanged(selectedPosition, unSelectPayload);
                    }
                    selectedPosition = position;
                    musics.get(selectedPosition).setSelected(true);
                    Bundle selectPayload = new Bundle();
                    selectPayload.putBoolean("KEY_BOOLEAN", true);
                    notifyItemChanged(selectedPosition, selectPayload);
                }
                if (listener != null) {
                    listener.onMusicSelected(musics.get(position));
                }
            }
        });

    }

    public void bindItemWithPayloads(final MusicViewHolder holder, final int position, List<Object> payloads) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "], payloads = [" + payloads + "]");
        // Empty payloads mean a full rebind. Otherwise only the first payload is read and it must
        // be a Bundle, which holds for the payloads this class posts; a Bundle without KEY_BOOLEAN
        // changes nothing.
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            if (bundle.containsKey("KEY_BOOLEAN")) {
                boolean selected = bundle.getBoolean("KEY_BOOLEAN");
                holder.selectIcon.setSelected(selected);
            }
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(musics);
    }

    /**
     * Holds the row views found once at creation: itemLayout takes the tap and selectIcon shows
     * the selected state.
     */
    public static class MusicViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView selectIcon;
        private TextView titleText;

        public MusicViewHolder(View itemView) {
            super(itemView);
            itemLayout = ViewUtil.findView(itemView, R.id.llChooseMusic);
            selectIcon = ViewUtil.findView(itemView, R.id.ivSelect);
            titleText = ViewUtil.findView(itemView, R.id.mTvMusicTitle);
        }
    }
}
