/*
 * Renders one row per EntireDetailChooseTypeItem. The create hook inflates item_entire_choose_type
 * into a ChooseTypeHolder, and the bind hook casts both arguments and passes them to
 * bindChooseType. The item's type picks one of two icons, and isShowText decides whether the label
 * beside the icon shows a fixed text or is removed from the layout.
 */
package com.peltebex.halomerchant.entirerent.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailChooseTypeItem;
import com.peltebex.halomerchant.entirerent.viewholder.ChooseTypeHolder;

public class ChooseTypeAdapter extends BaseRecyclerAdapter {
    private Activity activity;

    public ChooseTypeAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createChooseTypeHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem recyclerItem) {
        // Both casts assume this adapter only gets holders it created and items of type
        // EntireDetailChooseTypeItem; anything else throws ClassCastException.
        bindChooseType((ChooseTypeHolder) holder, (EntireDetailChooseTypeItem) recyclerItem);
    }

    @NonNull
    protected ChooseTypeHolder createChooseTypeHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new ChooseTypeHolder(layoutInflater.inflate(R.layout.item_entire_choose_type, parent, false));
    }

    protected void bindChooseType(@NonNull ChooseTypeHolder holder, @NonNull EntireDetailChooseTypeItem item) {
        // Only types 0 and 1 are handled. For any other value neither the icon nor the label is
        // touched, so a recycled row keeps whatever its previous item set.
        if (item.type == 0) {
            holder.icon.setImageResource(R.drawable.pic_label_un_choose);
            // Visibility is set in both branches because holders are reused; setting only VISIBLE
            // would leave a label from an earlier row showing.
            if (item.isShowText) {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText("整租必选项");
            } else {
                holder.label.setVisibility(View.GONE);
            }
        } else if (1 == item.type) {
            holder.icon.setImageResource(R.drawable.pic_label_choose);
            if (item.isShowText) {
                holder.label.setVisibility(View.VISIBLE);
                // Type 1 uses a different fixed label text from type 0, along with the other icon.
                holder.label.setText("整租可选项");
            } else {
                holder.label.setVisibility(View.GONE);
            }
        }
    }


}
