/*
 * Inflates item_case_type_left for each CaseTypeLeftTitle in the list and binds nothing, so each
 * such row shows only what the layout itself contains.
 */
package com.peltebex.halomerchant.casereduction.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;

import me.drakeet.multitype.ItemViewBinder;

public class CaseTypeLeftTitleBinder extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object content) {
        // The content must be a CaseTypeLeftTitle, otherwise this cast throws ClassCastException.
        bindHolder((CaseTypeLeftTitleViewHolder) holder, (CaseTypeLeftTitle) content);
    }

    @NonNull
    protected CaseTypeLeftTitleViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_case_type_left, parent, false);
        return new CaseTypeLeftTitleViewHolder(root);
    }

    protected void bindHolder(@NonNull CaseTypeLeftTitleViewHolder holder, @NonNull CaseTypeLeftTitle item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    static class CaseTypeLeftTitleViewHolder extends RecyclerView.ViewHolder {

        CaseTypeLeftTitleViewHolder(View view) {
            super(view);
        }

        /**
         * Nothing is read from the item, so rebinding a recycled row changes nothing on screen.
         */
        void bind(final CaseTypeLeftTitle item) {

        }
    }
}
