/*
 * Binds EntireDetailTypeItem rows into TypeHolder views. Each row shows a name, an arrow whose
 * direction follows the item's open flag, and a divider styled by LineModeHelper. A tap hands the
 * item to EntireDetailListener.onTypeItemClick. This adapter never flips open itself, so the arrow
 * changes only when the row is bound again with an updated item.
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
import com.peltebex.halomerchant.entirerent.EntireDetailListener;
import com.peltebex.halomerchant.entirerent.bean.EntireDetailTypeItem;
import com.peltebex.halomerchant.entirerent.helper.LineModeHelper;
import com.peltebex.halomerchant.entirerent.viewholder.TypeHolder;

public class TypeAdapter extends BaseRecyclerAdapter {
    private Activity activity;
    /**
     * It must be non-null, because the click handler calls it without a check.
     */
    private EntireDetailListener listener;

    public TypeAdapter(Activity activity, EntireDetailListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createTypeHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem recyclerItem) {
        // Both casts assume only TypeHolder instances and EntireDetailTypeItem items arrive here;
        // anything else throws ClassCastException.
        bindType((TypeHolder) holder, (EntireDetailTypeItem) recyclerItem);
    }

    @NonNull
    protected TypeHolder createTypeHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new TypeHolder(layoutInflater.inflate(R.layout.item_entire_type, parent, false));
    }

    protected void bindType(@NonNull TypeHolder holder, @NonNull final EntireDetailTypeItem type) {
        holder.nameText.setText(type.name);
        // When open is true the arrow points down, otherwise right. Both branches set an image, so
        // a reused holder never keeps a stale arrow.
        if (type.open) {
            holder.arrowIcon.setImageResource(R.drawable.ico_entire_arrow_down);
        } else {
            holder.arrowIcon.setImageResource(R.drawable.ico_entire_arrow_right);
        }
        LineModeHelper.applyLineMode(activity, type.lineType, holder.lineView);
        // The handler is set again on every bind so it captures the item now shown rather than one
        // from an earlier use of the holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTypeItemClick(type);
            }
        });
    }


}
