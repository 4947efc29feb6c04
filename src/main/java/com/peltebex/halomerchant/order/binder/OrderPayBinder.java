/*
 * Shows one payment step of an order per row, from OrderPayInfoDataList items. onCreateViewHolder
 * inflates item_order_pay into an OrderPayViewHolder, and onBindViewHolder casts and forwards each
 * item to its bind. bind fills the step name and amount, then branches on status. An unpaid step
 * shows "未支付" and opens MoneyCollectActivity with the step's id, order id, amount and remark. Any
 * other status shows the pay time and "已支付" and opens PaySuccessActivity.
 */
package com.peltebex.halomerchant.order.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.MoneyCollectActivity;
import com.peltebex.halomerchant.order.PaySuccessActivity;
import com.peltebex.halomerchant.order.bean.OrderPayInfoDataList;

import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

public class OrderPayBinder extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                     @NonNull Object item) {
        // The casts assume an OrderPayInfoDataList item and a holder from createViewHolder, and
        // throw ClassCastException otherwise.
        bindItem((OrderPayViewHolder) holder, (OrderPayInfoDataList) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected OrderPayViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup container) {
        View root = inflater.inflate(R.layout.item_order_pay, container, false);
        return new OrderPayViewHolder(root);
    }

    protected void bindItem(@NonNull OrderPayViewHolder holder, @NonNull OrderPayInfoDataList item) {
        // A null item is skipped, so the row keeps what it showed before.
        if (item != null) {
            holder.bind(item);
        }
    }

    /**
     * Looks up its five text views once and reuses them for every payment step it shows.
     */
    static class OrderPayViewHolder extends RecyclerView.ViewHolder {
        private TextView stepText;
        private TextView amountText;
        private TextView noteText;
        private TextView payTimeText;
        private TextView statusText;

        OrderPayViewHolder(View itemView) {
            super(itemView);
            stepText = itemView.findViewById(R.id.tv_title);
            amountText = itemView.findViewById(R.id.tvAmount);
            noteText = itemView.findViewById(R.id.tv_remark);
            payTimeText = itemView.findViewById(R.id.tvPayTime);
            statusText = itemView.findViewById(R.id.tvPayStatus);
        }

        /**
         * Fields are copied into final locals so the click handlers keep the values from bind
         * time. The paid branch reads payStep.id from the bean again when tapped.
         */
        public void bind(final OrderPayInfoDataList payStep) {
            final String status_title = payStep.status_title;
            final String status = payStep.status;
            final String step = payStep.step;
            final String amount = payStep.amount;
            final String pay_time = payStep.pay_time;
            final String remark = payStep.remark;
            final String id = payStep.id;
            final String order_id = payStep.order_id;

            // The false argument is passed to setTextWithFallbackVisibility along with the step
            // text.
            TextViewHelper.setTextWithFallbackVisibility(stepText, step, false);
            // The note view always gets an empty string; the step's remark is used only as an
            // argument to MoneyCollectActivity.
            TextViewHelper.setTextWithFallbackVisibility(noteText, "", false);
            // Sets the amount before the branch, so the paid branch, which does not set it again,
            // still shows it.
            TextViewHelper.setTextOrHide(amountText, "+¥\t" + amount);

            // Only exactly "0" counts as unpaid; null, "1" or any other status takes the paid
            // branch.
            if ("0".equals(status)) {
                TextViewHelper.setTextOrHide(amountText, "+¥\t" + amount);
                // Clears the pay time, so a recycled row that showed a paid step does not keep its
                // old time.
                TextViewHelper.setTextOrHide(payTimeText, "");
                TextViewHelper.setTextOrHide(statusText, "未支付");
                // Each bind replaces the row's click handler, so a tap always matches the step and
                // branch bound last.
                itemView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        //跳转收款单
                        MoneyCollectActivity.startWithPayDetails(itemView.getContext(), id, order_id, amount, remark);

                    }
                });
            } else {
                // pay_time is shown exactly as the bean holds it.
                TextViewHelper.setTextOrHide(payTimeText, pay_time);
                TextViewHelper.setTextOrHide(statusText, "已支付");
                itemView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        //跳转详情
                        PaySuccessActivity.start(itemView.getContext(), payStep.id, amount);

                    }
                });
            }

        }
    }
}
