/*
 * Binds order rows in a recycler list: createViewHolder inflates item_entire_order into a
 * ListItemExtraHolder, and bindViewHolder casts the holder and item and passes them to bindOrder.
 * bindOrder routes a row tap to the listener, then picks a button layout from the item's id
 * string. Each layout wires its two buttons to OrderActionListener callbacks. The caller-supplied
 * countdownTimers map is shared state keyed by holder: the pending-payment layout stores a running
 * timer there, and the other four layouts cancel the holder's timer so a reused holder stops
 * counting down for a row it no longer displays.
 */
package com.peltebex.halomerchant.entirerent.binder;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.recyrule.BaseRecyclerAdapter;
import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;
import com.peltebex.halomerchant.entirerent.bean.EntireCartItem;
import com.peltebex.halomerchant.entirerent.viewholder.ListItemExtraHolder;
import library.ui.util.ClickUtils;
import library.manager.CountdownTimer;

import java.util.Map;

public class EntireOrderAdapter extends BaseRecyclerAdapter {
    private Activity activity;
    private OrderActionListener listener;
    /**
     * Keyed by holder instance, so each reused row maps to one timer at a time; entries are
     * replaced on rebind but never removed in this class, and the map belongs to the caller.
     */
    private Map<ListItemExtraHolder, CountDownTimer> countdownTimers;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createOrderHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerItem item) {
        bindOrder((ListItemExtraHolder) holder, (EntireCartItem) item);
    }

    public EntireOrderAdapter(Activity activity,
                              OrderActionListener listener,
                              Map<ListItemExtraHolder, CountDownTimer> countdownTimers) {
        this.activity = activity;
        this.listener = listener;
        this.countdownTimers = countdownTimers;
    }

    @NonNull
    protected ListItemExtraHolder createOrderHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ListItemExtraHolder(inflater.inflate(R.layout.item_entire_order, parent, false));
    }

    /**
     * A null item skips everything, leaving the holder with the text, listeners and timer of its
     * previous binding.
     */
    protected void bindOrder(@NonNull final ListItemExtraHolder holder, @NonNull final EntireCartItem item) {
        if (item != null) {
            holder.bind(item);
            // Set on every bind because holders are reused; the new listener captures this item
            // rather than the one from the holder's earlier position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps that ClickUtils flags with 800 are dropped before reaching the
                    // listener.
                    if (ClickUtils.isFastClick(800)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            // The status code lives in item.id and is compared as a string: "0" gets the countdown
            // layout, "1" hides the header, "2" and "3" get logistics buttons, and "4" and "5"
            // share the delete layout. Any other value, including null, matches no branch, so the
            // holder's previous buttons and timer stay as they were.
            if ("0".equals(item.id)) {
                showPendingPayment(holder, item);
            } else if ("1".equals(item.id)) {
                showNoActions(holder, item);
            } else if ("2".equals(item.id)) {
                showShippingActions(holder, item);
            } else if ("3".equals(item.id)) {
                showReceivedActions(holder, item);
            } else if ("4".equals(item.id) || "5".equals(item.id)) {
                showCompletedActions(holder, item);
            }
        }
    }

    private void showPendingPayment(@NonNull final ListItemExtraHolder holder, @NonNull final EntireCartItem item) {
        holder.upLineView.setVisibility(View.VISIBLE);
        holder.headerLayout.setVisibility(View.VISIBLE);
        holder.btnTwoText.setVisibility(View.VISIBLE);
        holder.btnOneText.setText("取消订单");
        // expTime is compared with System.currentTimeMillis, so it must be an epoch time in
        // milliseconds. With expTime 90,000 ms ahead, reTime is 90,000 and the button counts down
        // once per second; if expTime has passed, reTime is zero or negative and CountDownTimer
        // calls onFinish right away.
        long expTime = item.expTime;
        com.common.log.Logger.e("exp_time", expTime + "");
        long reTime = expTime - System.currentTimeMillis();
        CountDownTimer timer;
        // Both branches build the same timer; the else branch first cancels the holder's old one
        // so two timers never write into the same button, then replaces it in the map.
        if (countdownTimers.get(holder) == null) {
            timer = new CountDownTimer(reTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    holder.btnTwoText.setText("付款"+CountdownTimer.formatMinutesSeconds(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // Expiry is only reported; the adapter leaves the row as it is and the
                    // listener decides what follows.
                    listener.onExpired();
                }
            };
            countdownTimers.put(holder, timer);
            timer.start();
        } else {
            countdownTimers.get(holder).cancel();
            timer = new CountDownTimer(reTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    holder.btnTwoText.setText("付款"+CountdownTimer.formatMinutesSeconds(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    listener.onExpired();
                }
            };
            countdownTimers.put(holder, timer);
            timer.start();
        }

        // Rebound on each bind so the clicks carry this item; cancelling passes only the order
        // number, paying passes the whole item.
        holder.btnOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelOrder(item.orderNo);
            }
        });
        holder.btnTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPay(item);
            }
        });
    }

    private void showNoActions(@NonNull ListItemExtraHolder holder, @NonNull EntireCartItem item) {
        holder.upLineView.setVisibility(View.GONE);
        holder.headerLayout.setVisibility(View.GONE);
        // The cancel is needed because this holder may last have shown a pending-payment row whose
        // timer would keep rewriting btnTwoText.
        if (countdownTimers.get(holder) != null) {
            countdownTimers.get(holder).cancel();
        }
    }

    private void showShippingActions(@NonNull ListItemExtraHolder holder, @NonNull final EntireCartItem item) {
        holder.upLineView.setVisibility(View.VISIBLE);
        holder.headerLayout.setVisibility(View.VISIBLE);
        if (countdownTimers.get(holder) != null) {
            countdownTimers.get(holder).cancel();
        }
        holder.btnOneText.setText("追踪物流");
        holder.btnTwoText.setVisibility(View.VISIBLE);
        holder.btnTwoText.setText("确认收货");

        holder.btnOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTrackLogistics(item);
            }
        });
        holder.btnTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmReceipt(item.orderNo);
            }
        });
    }

    private void showReceivedActions(@NonNull ListItemExtraHolder holder, @NonNull final EntireCartItem item) {
        holder.upLineView.setVisibility(View.VISIBLE);
        holder.headerLayout.setVisibility(View.VISIBLE);
        if (countdownTimers.get(holder) != null) {
            countdownTimers.get(holder).cancel();
        }
        holder.btnOneText.setText("物流追踪");
        holder.btnTwoText.setVisibility(View.VISIBLE);
        holder.btnTwoText.setText("再次购买");

        holder.btnOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTrackLogistics(item);
            }
        });
        holder.btnTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRebuy(item);
            }
        });
    }

    /**
     * Used for both ids "4" and "5"; the first button deletes by order number and the second
     * rebuys with the full item.
     */
    private void showCompletedActions(@NonNull ListItemExtraHolder holder, @NonNull final EntireCartItem item) {
        holder.upLineView.setVisibility(View.VISIBLE);
        holder.headerLayout.setVisibility(View.VISIBLE);
        if (countdownTimers.get(holder) != null) {
            countdownTimers.get(holder).cancel();
        }
        holder.btnOneText.setText("删除订单");
        holder.btnTwoText.setVisibility(View.VISIBLE);
        holder.btnTwoText.setText("再次购买");

        holder.btnOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteOrder(item.orderNo);
            }
        });
        holder.btnTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRebuy(item);
            }
        });
    }

    /**
     * onItemClick is reached only after a null check on the listener, but the button and timer
     * callbacks call it directly, so any row showing buttons needs a non-null listener.
     */
    public interface OrderActionListener {
        void onItemClick(EntireCartItem item);
        void onPay(EntireCartItem item);
        void onCancelOrder(String orderNo);
        void onRebuy(EntireCartItem item);
        void onTrackLogistics(EntireCartItem item);
        void onConfirmReceipt(String orderNo);
        void onDeleteOrder(String orderNo);
        void onExpired();
    }
}
