/*
 * Binds record rows in a multitype list, each showing a time and source plus either a text note or
 * a cover card. The binder inflates item_new_business_record and passes each NewBusinessRecordData
 * to its holder. The holder's bind picks the layout from record_cover and hides the divider on the
 * last row. It makes no requests and sets no click handlers.
 */
package com.peltebex.halomerchant.personal.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.personal.bean.NewBusinessRecordData;
import com.peltebex.halomerchant.view.LoadingImageView;

public class NewBusinessRecordBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Casts the generic holder and item; any other item type throws ClassCastException.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        NewBusinessRecordHolder pt = (NewBusinessRecordHolder) holder;
        NewBusinessRecordData data = (NewBusinessRecordData) item;
        bindViewHolder(pt, data);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder = createViewHolder(inflater, parent);
        return viewHolder;
    }

    @NonNull
    protected NewBusinessRecordHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_new_business_record, parent, false);
        return new NewBusinessRecordHolder(root);
    }


    protected void bindViewHolder(@NonNull NewBusinessRecordHolder holder, @NonNull NewBusinessRecordData item) {
        if (item != null) {
            holder.bind(item);
        }
    }


    /**
     * Looks up the row's views once. bind sets both affected visibilities in each branch because
     * holders are reused.
     */
    public static class NewBusinessRecordHolder extends RecyclerView.ViewHolder {

        private TextView recordText;
        private LinearLayout imageLayout;
        private LoadingImageView coverImage;
        private TextView timeText;
        private TextView fromText;
        private TextView caseNameText;
        private TextView caseDescText;
        private View bottomLine;


        NewBusinessRecordHolder(View itemView) {
            super(itemView);
            recordText = (TextView) itemView.findViewById(R.id.tv_record_text);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.ll_record_image);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_case_image);
            timeText = (TextView) itemView.findViewById(R.id.tv_business_record_time);
            fromText = (TextView) itemView.findViewById(R.id.tv_business_record_from);
            caseNameText = (TextView) itemView.findViewById(R.id.tv_case_name);
            caseDescText = (TextView) itemView.findViewById(R.id.tv_case_desc);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
        }


        /**
         * The text note and the cover card never show together. A null or empty record_cover shows
         * content as text and hides the card. Otherwise the card shows the cover at SMALL size
         * with the title and subtitle, and the text is hidden. For example, record_cover "" takes
         * the text branch even when record_title is set.
         */
        public void bind(final NewBusinessRecordData data) {
            this.timeText.setText(data.create_time);
            this.fromText.setText(data.from);

            if (TextUtils.isEmpty(data.record_cover)) {
                this.imageLayout.setVisibility(View.GONE);
                this.recordText.setVisibility(View.VISIBLE);
                this.recordText.setText(data.content);
            } else {
                this.imageLayout.setVisibility(View.VISIBLE);
                this.recordText.setVisibility(View.GONE);
                this.coverImage.loadImage(data.record_cover, LoadingImageView.Type.SMALL);
                this.caseNameText.setText(data.record_title);
                this.caseDescText.setText(data.record_subtitle);
            }

            // isLast comes from the data, not from the adapter position. Both branches set the
            // divider so a reused holder never keeps the wrong state.
            if (data.isLast) {
                this.bottomLine.setVisibility(View.GONE);
            } else {
                this.bottomLine.setVisibility(View.VISIBLE);
            }

        }
    }
}
