/*
 * Shows one case category card with a cover, a title and a case count, and opens the case list for
 * that category when the card is tapped. There is no listener: the tap starts CaseTypeListActivity
 * directly with the item's id and title. Because the CaseRightContent constructor does not set id,
 * it must be assigned before binding for a non-null id to be passed on.
 */
package com.peltebex.halomerchant.casereduction.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casereduction.CaseTypeListActivity;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

public class CaseRightContentBinder extends ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object content) {
        // The content must be a CaseRightContent, otherwise this cast throws ClassCastException.
        bindHolder((CaseRightContentViewHolder) holder, (CaseRightContent) content);
    }

    @NonNull
    protected CaseRightContentViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_case_right_content, parent, false);
        return new CaseRightContentViewHolder(root);
    }

    protected void bindHolder(@NonNull CaseRightContentViewHolder holder, @NonNull CaseRightContent item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    static class CaseRightContentViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverImage;// 案例封面图片
        private TextView titleView;//标题
        private TextView casesCountView;// 多少案例

        CaseRightContentViewHolder(View view) {
            super(view);
            coverImage = (LoadingImageView) view.findViewById(R.id.iv_main);
            casesCountView = (TextView) view.findViewById(R.id.tvCaseCount);
            titleView = (TextView) view.findViewById(R.id.tvCaseName);
        }

        void bind(final CaseRightContent item) {

            // 封面
            String coverUrl = item.cover;

            // 标题
            String titleString = item.title;

            // 案例数量
            String casesCount = item.cases_count;

            coverImage.loadImage(coverUrl, LoadingImageView.Type.SMALL);

            // The count is joined to a fixed suffix, so the helper always receives non-empty text,
            // even when cases_count is null or empty.
            TextViewHelper.setTextOrHide(casesCountView, casesCount + "套还原案例");

            TextViewHelper.setTextOrHide(titleView, item.title);
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Each bind replaces the handler, so a recycled card opens the category it now
                    // shows.
                    CaseTypeListActivity.start(itemView.getContext(), item.id,item.title);
                }
            });

        }
    }
}
