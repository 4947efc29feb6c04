/*
 * Renders the goods-order list, binding each MyOrderListItem into a MyOrderListViewHolder built
 * from item_my_order_list_goods. bindMyOrderItem first fills the order info and goods area, then
 * picks a binder from the status string, which sets up the two action buttons and their clicks.
 * Row actions go out through OrderActionListener and are not carried out here. Row and goods-list
 * taps open OrderDetailActivity, and the pay button opens PayCenterActivity. Payment countdowns
 * live in a caller-supplied map keyed by holder, and each status binder cancels the holder's
 * previous timer before reuse.
 */
package com.peltebex.halomerchant.goodsorder.adapter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.goodsorder.OrderDetailActivity;
import com.peltebex.halomerchant.goodsorder.PayCenterActivity;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderListGoodsBean;
import com.peltebex.halomerchant.goodsorder.bean.MyOrderListItem;
import com.peltebex.halomerchant.goodsorder.holder.MyOrderListViewHolder;
import com.peltebex.halomerchant.goodsorder.view.ClickView;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.manager.CountdownTimer;

import java.util.Map;

/**
 * 商品订单列表
 * 商品订单列表条目
 */
public class MyOrderListAdapter extends BaseRecyclerAdapter {

    /**
     * Receives every row action plus the payment-timeout event; the adapter performs none of them
     * itself.
     */
    private OrderActionListener actionListener;
    /**
     * Holds one payment timer per holder and is shared with the constructor's caller, who can
     * reach every timer started here; this class replaces entries but never removes them.
     */
    private Map<MyOrderListViewHolder, CountDownTimer> countDownTimers;


    public MyOrderListAdapter(OrderActionListener actionListener, Map<MyOrderListViewHolder, CountDownTimer> countDownTimers) {
        this.actionListener = actionListener;
        this.countDownTimers = countDownTimers;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createMyOrderItemHolder(inflater, parent);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        // Items must be MyOrderListItem and holders must come from createMyOrderItemHolder, or
        // these casts throw ClassCastException.
        bindMyOrderItem((MyOrderListViewHolder) holder, (MyOrderListItem) item);
    }

    @NonNull
    protected MyOrderListViewHolder createMyOrderItemHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MyOrderListViewHolder(inflater.inflate(R.layout.item_my_order_list_goods, parent, false));
    }

    /**
     * Order info is bound before the status branch for every row. Statuses 4 and 5 share one
     * binder. Any status outside "0" to "5" leaves the buttons and any running timer as the holder
     * last had them.
     */
    protected void bindMyOrderItem(@NonNull MyOrderListViewHolder holder, @NonNull MyOrderListItem data) {
        final MyOrderListItem item = data;
        bindOrderInfo(holder, item);
        if ("0".equals(item.status)) {
            bindPendingPayment(holder, item);
        } else if ("1".equals(item.status)) {
            bindPaidState(holder, item);
        } else if ("2".equals(item.status)) {
            bindShippedState(holder, item);
        } else if ("3".equals(item.status)) {
            bindCompletedState(holder, item);
        } else if ("4".equals(item.status) || "5".equals(item.status)) {
            bindDeletableState(holder, item);
        }
    }

    private void bindOrderInfo(@NonNull MyOrderListViewHolder holder, @NonNull MyOrderListItem item) {
        final MyOrderListItem finalItem = item;
        final MyOrderListViewHolder finalHolder = holder;
        // wareroom must be non-null here, or binding throws NullPointerException.
        holder.warehouseNameText.setText(item.wareroom.name);
        holder.statusText.setText(item.status_title);
        bindGoodsList(holder, item);
        // For goods_num "3" this reads 共3件道具 合计：; amount and freight are shown exactly as
        // received.
        holder.totalNumText.setText("共" + item.goods_num + "件道具 合计：");
        holder.totalPriceText.setText("¥" + item.amount);
        holder.freightText.setText("(含运费¥" + item.freight + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context is cast to Activity, so the list must be inflated with an
                // Activity context.
                OrderDetailActivity.start((Activity) finalHolder.itemView.getContext(), finalItem.id);

            }
        });
        // The nested goods list gets its own listener, so a tap on it also opens the order detail.
        holder.goodsList.setOnClickViewClickListener(new ClickView.ClickListener() {
            @Override
            public void onClick() {
                OrderDetailActivity.start((Activity) finalHolder.itemView.getContext(), finalItem.id);
            }
        });
    }

    private void bindPendingPayment(@NonNull MyOrderListViewHolder holder, @NonNull MyOrderListItem item) {
        final MyOrderListItem finalItem = item;
        final MyOrderListViewHolder finalHolder = holder;
        holder.button1.setVisibility(View.VISIBLE);
        holder.button2.setVisibility(View.VISIBLE);
        holder.buttonLine.setVisibility(View.VISIBLE);
        holder.buttonLayout.setVisibility(View.VISIBLE);
        holder.button1.setText("取消订单");
        // Both branches build the same timer. The else branch first cancels the holder's previous
        // timer, so a reused holder is never updated by two countdowns for different orders.
        if (countDownTimers.get(holder) == null) {
            // exp_time is in seconds and is scaled to milliseconds before subtracting now. An
            // order expiring 600 seconds from now gives 600000 ms, ticking every 1000 ms. An
            // expiry already past gives zero or less, and CountDownTimer then calls onFinish at
            // once on start.
            CountDownTimer countDownTimer = new CountDownTimer(finalItem.exp_time * 1000L - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // On each tick the pay button label is rewritten with the remaining time,
                    // formatted by CountdownTimer.formatMinutesSeconds.
                    finalHolder.button2.setText("付款" + CountdownTimer.formatMinutesSeconds(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    actionListener.onPaymentTimeout();
                }
            };
            // put replaces any earlier entry, so the map keeps only the timer most recently
            // started for this holder.
            countDownTimers.put(holder, countDownTimer);
            countDownTimer.start();
        } else {
            countDownTimers.get(holder).cancel();
            CountDownTimer countDownTimer = new CountDownTimer(finalItem.exp_time * 1000L - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    finalHolder.button2.setText("付款" + CountdownTimer.formatMinutesSeconds(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    actionListener.onPaymentTimeout();
                }
            };
            countDownTimers.put(holder, countDownTimer);
            countDownTimer.start();
        }
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onCancelOrder(finalItem.id);
            }
        });
        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayCenterActivity.launch((Activity) finalHolder.itemView.getContext(), finalItem.id);
            }
        });
    }

    private void bindPaidState(@NonNull MyOrderListViewHolder holder, @NonNull MyOrderListItem item) {
        holder.button1.setVisibility(View.VISIBLE);
        holder.button2.setVisibility(View.VISIBLE);
        // With the line and layout gone, the paid state shows no action row even though both
        // buttons are visible. No labels or listeners are set, so they stay as the last bind left
        // them.
        holder.buttonLine.setVisibility(View.GONE);
        holder.buttonLayout.setVisibility(View.GONE);
        // The timer is cancelled but its map entry stays, so a stale countdown cannot rewrite
        // button2 on a row that no longer counts down.
        if (countDownTimers.get(holder) != null) {
            countDownTimers.get(holder).cancel();
        }
    }

    private void bindShippedState(@NonNull MyOrderListViewHolder holder, @NonNull MyOrderListItem item) {
        final MyOrderListItem finalItem = item;
        holder.buttonLine.setVisibility(View.VISIBLE);
        holder.buttonLayout.setVisibility(View.VISIBLE);
        if (countDownTimers.get(holder) != null) {
            countDownTimers.get(holder).cancel();
        }
        holder.button1.setText("再次购买");
        holder.button2.setText("确认收货");
        // Only the confirm-receipt button shows; button1 gets its reorder label and listener but
        // stays hidden.
        holder.button1.setVisibility(View.GONE);
        holder.button2.setVisibility(View.VISIBLE);
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onReorder(finalItem);
            }
        });
        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onConfirmReceipt(finalItem.id);
            }
        });
    }

    private void bindCompletedState(@NonNull MyOrderListViewHolder holder, @NonNull MyOrderListItem item) {
        final MyOrderListItem finalItem = item;
        holder.buttonLine.setVisibility(View.VISIBLE);
        // The completed state hides the button container and both buttons, so its delete and
        // reorder listeners are set but not shown.
        holder.buttonLayout.setVisibility(View.GONE);
        if (countDownTimers.get(holder) != null) {
            countDownTimers.get(holder).cancel();
        }
        holder.button1.setText("删除订单");
        holder.button2.setText("再次购买");
        holder.button1.setVisibility(View.GONE);
        holder.button2.setVisibility(View.GONE);
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onDeleteOrder(finalItem.id);
            }
        });
        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onReorder(finalItem);
            }
        });
    }

    private void bindDeletableState(@NonNull MyOrderListViewHolder holder, @NonNull MyOrderListItem item) {
        final MyOrderListItem finalItem = item;
        holder.buttonLine.setVisibility(View.VISIBLE);
        holder.buttonLayout.setVisibility(View.VISIBLE);
        if (countDownTimers.get(holder) != null) {
            countDownTimers.get(holder).cancel();
        }
        holder.button1.setText("删除订单");
        holder.button2.setText("再次购买");
        // Statuses 4 and 5 show only the delete button; the reorder button is wired but hidden.
        holder.button1.setVisibility(View.VISIBLE);
        holder.button2.setVisibility(View.GONE);
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                actionListener.onDeleteOrder(finalItem.id);
            }
        });
        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                actionListener.onReorder(finalItem);
            }
        });
    }

    private void bindGoodsList(@NonNull MyOrderListViewHolder holder, @NonNull MyOrderListItem item) {
        final MyOrderListItem finalItem = item;
        // Exactly one goods entry uses the inline single-goods layout; zero or several entries
        // switch to the nested list. goods must be non-null.
        if (finalItem.goods.size() == 1) {
            holder.goodsLayout.setVisibility(View.VISIBLE);
            holder.goodsList.setVisibility(View.GONE);
            holder.backPay2.setVisibility(View.GONE);
            MyOrderListGoodsBean myOrderItem = item.goods.get(0);
            holder.goodsImage.loadImage(myOrderItem.goods_cover, LoadingImageView.Type.SMALL);
            holder.goodsNameText.setText(myOrderItem.goods_name);
            holder.goodsPriceText.setText("¥" + myOrderItem.goods_price);
            holder.goodsNumText.setText("x" + myOrderItem.goods_num);
            // In the single-goods layout the refund label is backPay1; backPay2 belongs to the
            // list layout and was hidden above.
            if (!TextUtils.isEmpty(item.refund_status)) {
                holder.backPay1.setVisibility(View.VISIBLE);
                holder.backPay1.setText(item.refund_status);
            } else {
                holder.backPay1.setVisibility(View.GONE);
            }
        } else {
            holder.goodsLayout.setVisibility(View.GONE);
            holder.goodsList.setVisibility(View.VISIBLE);
            // Clears and refills the holder's goods list in place, then makes goodsAdapter redraw
            // every entry.
            holder.goods.clear();
            holder.goods.addAll(finalItem.goods);
            holder.goodsAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(finalItem.refund_status)) {
                holder.backPay2.setVisibility(View.VISIBLE);
                holder.backPay2.setText(finalItem.refund_status);
            } else {
                holder.backPay2.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Callbacks for row actions. orderId values are MyOrderListItem.id, onReorder receives the
     * whole item, and onPaymentTimeout fires when a pending-payment countdown ends and carries no
     * order.
     */
    public interface OrderActionListener {
        void onDeleteOrder(String orderId);

        void onConfirmReceipt(String orderId);

        void onCancelOrder(String orderId);

        void onReorder(MyOrderListItem item);

        void onPaymentTimeout();
    }

}
