/*
 * Renders a title row in the follow-up list: item_return_visit_title is inflated into a
 * VisitTitleHolder, and each bind writes the VisitTitleData title into its single text view.
 */
package com.peltebex.halomerchant.personal.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.personal.bean.VisitTitleData;

public class VisitTitleBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object visitTitleData) {
        // The casts require this binder to be registered for VisitTitleData items, since the
        // multitype adapter picks a binder by item class.
        bindVisitTitle((VisitTitleHolder) holder, (VisitTitleData) visitTitleData);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createVisitTitleHolder(inflater, parent);
    }

    /**
     * 创建  回访搜索标题Holder
     */
    @NonNull
    protected VisitTitleHolder createVisitTitleHolder(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        View titleView = inflater.inflate(R.layout.item_return_visit_title, parent, false);
        return new VisitTitleHolder(titleView);
    }

    /**
     * 绑定 回访搜索标题业务数据
     */
    protected void bindVisitTitle(@NonNull VisitTitleHolder holder, @NonNull VisitTitleData visitTitleData) {
        // A null item skips bind, so a recycled holder keeps the title it showed before.
        if (visitTitleData != null) {
            holder.bind(visitTitleData);
        }
    }


    public static class VisitTitleHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        VisitTitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_return_visit_title);
        }

        public void bind(final VisitTitleData data) {
            // setText runs unconditionally, so a null title clears the view instead of leaving a
            // recycled row's text.
            tvTitle.setText(data.title);
        }
    }
}
