/*
 * Shows each ReductionRole as a single text row built from the item_reduction_role layout. Bind
 * only copies the item's content into that text view, so an item with no content is passed to the
 * helper as null.
 */
package com.peltebex.halomerchant.casereduction.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

public class ReductionRoleBinder extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object content) {
        // The content must be a ReductionRole, otherwise this cast throws ClassCastException.
        bindHolder((ReductionRoleViewHolder) holder, (ReductionRole) content);
    }

    @NonNull
    protected ReductionRoleViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_reduction_role, parent, false);
        return new ReductionRoleViewHolder(root);
    }

    protected void bindHolder(@NonNull ReductionRoleViewHolder holder, @NonNull ReductionRole item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    static class ReductionRoleViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;// 内容

        ReductionRoleViewHolder(View view) {
            super(view);
            // The text view is found by the id tv_business_name, which item_case_type_list also
            // uses to show a city.
            contentView = (TextView) view.findViewById(R.id.tv_business_name);
        }

        void bind(final ReductionRole item) {

            // 内容
            String content = item.content;

            // Called on every bind, so a recycled row is always given the new item's content,
            // whatever that content is.
            TextViewHelper.setTextOrHide(contentView, content);

        }
    }
}
