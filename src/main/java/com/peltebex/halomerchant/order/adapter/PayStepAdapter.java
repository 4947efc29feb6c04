/*
 * Lists an order's payment steps in a RecyclerView, one row per OrderPayInfoDataList inflated from
 * item_order_pay. onBindViewHolder picks each row's state from the step's status. A paid step
 * shows its pay time and has its button listeners removed; any other status shows the unpaid area
 * with pay and cancel buttons. Button taps go to the OnPayActionListener given to the constructor,
 * carrying only the bound position, so the caller looks the step up in its own list.
 */
package com.peltebex.halomerchant.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.bean.OrderPayInfoDataList;

import java.util.List;

public class PayStepAdapter extends RecyclerView.Adapter<PayStepAdapter.PayStepViewHolder> {

    private Context context;
    /**
     * Kept by reference rather than copied, so the caller's changes appear after a notify call,
     * and getItemCount reads its size directly.
     */
    private List<OrderPayInfoDataList> items;
    /**
     * Called without a null check, so it has to be supplied whenever any step can be unpaid.
     */
    private OnPayActionListener listener;

    public PayStepAdapter(Context context, List<OrderPayInfoDataList> items, OnPayActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Holds a row's views so that rebinding a recycled row does not look them up again.
     */
    static class PayStepViewHolder extends RecyclerView.ViewHolder {

        private TextView stepText;
        private TextView statusText;
        private TextView amountText;
        private TextView remarkText;
        private TextView payTimeText;
        private LinearLayout unpaidLayout;
        private RelativeLayout paidLayout;
        private TextView payButton;
        private TextView cancelButton;

        public PayStepViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.tvAmount);
            remarkText = itemView.findViewById(R.id.tvRemark);
            payTimeText = itemView.findViewById(R.id.tvPayTime);
        }
    }

    @Override
    public PayStepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayStepViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(PayStepViewHolder holder, final int position) {
        OrderPayInfoDataList payStep = items.get(position);
        holder.stepText.setText(payStep.step);
        holder.statusText.setText(payStep.status_title);
        holder.amountText.setText(payStep.amount);
        holder.remarkText.setText(payStep.remark);
        // status "1": this step is already paid
        if ("1".equals(payStep.status)){
            holder.paidLayout.setVisibility(View.VISIBLE);
            holder.payTimeText.setText(payStep.pay_time);
            holder.unpaidLayout.setVisibility(View.GONE);
            // Rows are recycled, so listeners left from an earlier unpaid binding are cleared
            // here; otherwise a paid row could still fire onPay or onCancel.
            holder.payButton.setOnClickListener(null);
            holder.cancelButton.setOnClickListener(null);
        }else {
            holder.paidLayout.setVisibility(View.GONE);
            // Clears a pay time this recycled row may still show from a paid step bound earlier.
            holder.payTimeText.setText("");
            holder.unpaidLayout.setVisibility(View.VISIBLE);
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time; for example, tapping pay on the
                    // third row calls onPay(2).
                    listener.onPay(position);
                }
            });
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCancel(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callbacks for the two buttons on unpaid rows; each receives the adapter position of the
     * tapped row.
     */
    public interface OnPayActionListener{
        void onCancel(int position);
        void onPay(int position);
    }

}
