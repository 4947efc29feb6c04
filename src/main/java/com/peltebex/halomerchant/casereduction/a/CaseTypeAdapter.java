/*
 * Shows a list of CaseTypeLeftTitle entries as titles in a RecyclerView, with one entry styled as
 * selected. Both onBindViewHolder overloads hand off to bindItem and bindItemWithPayloads. A click
 * moves the selection by clearing the old entry's flag and setting the new one. It then posts a
 * Bundle payload to each of the two rows, so only their styling is redrawn. The selectedPosition
 * field, seeded by updateSelection, links the click handler to those partial rebinds.
 */
package com.peltebex.halomerchant.casereduction.a;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casereduction.binder.CaseTypeLeftTitle;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class CaseTypeAdapter extends RecyclerView.Adapter<CaseTypeAdapter.CaseTypeViewHolder> {

    private CaseTypeAdapter.OnItemClickListener listener;
    private List<CaseTypeLeftTitle> titles = new ArrayList<>();
    private String keyword;
    private Context context;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;

    /**
     * Index of the selected title, or -1 when none is known; while it is -1 a click does not move
     * the selection but still reaches the listener.
     */
    private int selectedPosition = -1;

    public CaseTypeAdapter(Context context, List<CaseTypeLeftTitle> titles) {
        this.titles = titles;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Keeps the last index whose entry reports selected. The entries themselves are not changed,
     * and if none is selected the previous value stays.
     */
    public void updateSelection(List<CaseTypeLeftTitle> leftTitles) {
        for (int i = 0; i < leftTitles.size(); i++) {
            if (leftTitles.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(CaseTypeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CaseTypeAdapter.CaseTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(CaseTypeAdapter.CaseTypeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(CaseTypeAdapter.CaseTypeViewHolder holder, int position, List<Object> payloads) {
        bindItemWithPayloads(holder, position, payloads);
    }

    public static class CaseTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public CaseTypeViewHolder(View itemView) {
            super(itemView);
            titleView = ViewUtil.findView(itemView, R.id.tv_case_type);
        }
    }

    public CaseTypeAdapter.CaseTypeViewHolder inflateViewHolder(ViewGroup container, int viewType) {
        return new CaseTypeAdapter.CaseTypeViewHolder(inflater.inflate(R.layout.item_case_type_left, container, false));
    }

    /**
     * Full bind: styles the row from the entry's own selected flag, sets its simple text through
     * TextViewHelper, and installs a click handler that captures the position of this bind.
     */
    public void bindItem(final CaseTypeAdapter.CaseTypeViewHolder holder, final int position) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        styleTitle(holder.titleView, titles.get(position).isSelected());
        TextViewHelper.setTextOrHide(holder.titleView, titles.get(position).simple);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 2 selected, tapping 5 clears entry 2 and sends row 2 a false
                // payload, then sets entry 5 and sends row 5 a true payload; tapping the already
                // selected row skips this block.
                if (selectedPosition != -1 && selectedPosition != position) {
                    titles.get(selectedPosition).setSelected(false);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_BOOLEAN", false);
                    notifyItemChanged(selectedPosition, bundle);
                    selectedPosition = position;
                    titles.get(selectedPosition).setSelected(true);

                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("KEY_BOOLEAN", true);
                    notifyItemChanged(selectedPosition, bundle1);
                }
                // The listener hears every click, including repeat taps on the selected row.
                if (listener != null) listener.onItemClick(titles.get(position));
            }
        });
    }

    /**
     * Selected titles are 18sp and fake-bold, others 14sp and regular; setSelected also updates
     * the view's selected state for any state-dependent resources.
     */
    private void styleTitle(TextView textView, boolean value) {
        if (value) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(false);
        }
        textView.setSelected(value);
    }

    /**
     * An empty payload list means a full rebind. Otherwise only the first payload is read, and if
     * it carries KEY_BOOLEAN just the style changes, leaving the text and click handler as last
     * bound.
     */
    public void bindItemWithPayloads(CaseTypeAdapter.CaseTypeViewHolder holder, int position, List<Object> payloads) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "], payloads = [" + payloads + "]");
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            if (bundle.containsKey("KEY_BOOLEAN")) {
                boolean value = bundle.getBoolean("KEY_BOOLEAN");
                styleTitle(holder.titleView, value);
            }
        }
    }


    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(titles);
    }


    public interface OnItemClickListener {
        void onItemClick(CaseTypeLeftTitle title);
    }

}
