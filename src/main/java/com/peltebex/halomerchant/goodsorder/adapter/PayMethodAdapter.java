/*
 * Renders PayMethodBean rows in a BaseRecyclerAdapter-based list, inflating item_pay_method into a
 * PayMethodViewHolder. Each row is bound with the activity and the adapter's current
 * PayMethodCallback, and the holder reports item clicks and balance-use changes through that
 * callback. The base hooks createViewHolder and bindViewHolder forward to the typed helpers.
 */
package com.peltebex.halomerchant.goodsorder.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.goodsorder.bean.PayMethodBean;
import com.peltebex.halomerchant.goodsorder.holder.PayMethodViewHolder;

/**
 * 选择支付方式适配器
 */
public class PayMethodAdapter extends BaseRecyclerAdapter {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;

    private Activity activity;
    /**
     * Public and mutable: it can be set through the constructor, setCallback or direct assignment,
     * and it is read at each bind.
     */
    public PayMethodCallback callback;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater , @NonNull ViewGroup parent) {
        return createItemHolder(inflater , parent);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        // Both casts require the item to be a PayMethodBean and the holder to come from
        // createItemHolder.
        bindItem((PayMethodViewHolder) holder, (PayMethodBean) item);
    }

    public interface PayMethodCallback {
        /**
         * 条目点击事件
         *
         * @param position 当前条目的类型
         * @param view     当前点击的View
         */
        void onItemClick(int position , View view);

        /**
         * 是否使用余额
         *
         * @param balance 可用余额
         * @param isUse   是否使用余额 1：是，0：否
         */
        void onUseBalanceChanged(double balance , String isUse);
    }

    /**
     * With this constructor the callback stays null until setCallback is called, and rows bound
     * before then receive null.
     */
    public PayMethodAdapter(Activity activity) {
        this.activity = activity;
    }

    public PayMethodAdapter(Activity activity , PayMethodCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Only rows bound after this call receive the new callback, because bindItem hands the holder
     * the reference that is current at bind time.
     */
    public void setCallback(PayMethodCallback callback) {
        this.callback = callback;
    }

    @NonNull
    protected PayMethodViewHolder createItemHolder(@NonNull LayoutInflater inflater , @NonNull ViewGroup parent) {
        return new PayMethodViewHolder(inflater.inflate(R.layout.item_pay_method , parent , false));
    }

    protected void bindItem(@NonNull PayMethodViewHolder holder , @NonNull PayMethodBean bean) {
        if (bean != null) {
            // The callback is passed on each bind, so a recycled holder always carries whatever
            // callback the adapter held at its latest bind.
            holder.bind(activity, bean, callback);
        }
    }

}
