/*
 * Binds quantity-picking rows in a multi-type RecyclerView list. Each BasicServiceDetailNumItem
 * gets a title made of a fixed prompt plus its input_name, a unit label, and a QuantitySelector
 * capped at the item's max_num. Changes made in the selector are written straight into item.num,
 * and only then is the SelectorListener told. The listener therefore reads the updated items
 * rather than receiving the count. Tapping the number text hands the row's selector to the
 * listener and changes nothing here.
 */
package com.peltebex.halomerchant.haloservice.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.haloservice.bean.BasicServiceDetailNumItem;
import com.peltebex.halomerchant.haloservice.viewholder.GoodsSelectorViewHolder;
import com.peltebex.halomerchant.view.QuantitySelector;

public class GoodsSelectorAdapter extends me.drakeet.multitype.ItemViewBinder<Object, RecyclerView.ViewHolder> {

    private Activity activity;
    private SelectorListener selectorListener;

    /**
     * The casts assume this binder is registered only for BasicServiceDetailNumItem and that its
     * holders come from createViewHolder below.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((GoodsSelectorViewHolder) holder, (BasicServiceDetailNumItem) item);

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);

    }


    public GoodsSelectorAdapter(Activity activity, SelectorListener selectorListener) {
        super();
        this.activity = activity;
        this.selectorListener = selectorListener;
    }

    @NonNull
    protected GoodsSelectorViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GoodsSelectorViewHolder(inflater.inflate(R.layout.item_basic_detail_num, parent, false));
    }

    /**
     * Recycled holders are rebound to other items, so both listeners are set again on every bind.
     */
    protected void bindItem(@NonNull final GoodsSelectorViewHolder holder, @NonNull final BasicServiceDetailNumItem item) {

        holder.titleText.setText("请选择" + item.input_name);
        holder.unitText.setText(item.unit);

        holder.numText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorListener.onSelectorTap(holder.numSelector);
            }
        });


        holder.numSelector.setOnNumChangeListener(new QuantitySelector.OnNumChangeListener() {
            @Override
            public void onNumChange(int count, int action) {
                // The bound item is the shared data the listener inspects, so it must be updated
                // before onSelectorChanged fires.
                item.num = count;
                selectorListener.onSelectorChanged();
            }
        });

        //数量不能超过最大可选数量
        if (item.num > item.max_num) {
            // For example, num 7 with max_num 5 becomes 5, so the stored item never holds more
            // than the row allows.
            item.num = item.max_num;
        }
        holder.numSelector.setMaxCount(item.max_num);
        // The maximum is applied first, so the count passed here is already no greater than it.
        holder.numSelector.setCount(item.num);
    }

    public interface SelectorListener {
        void onSelectorChanged();
        void onSelectorTap(QuantitySelector selector);
    }
}
