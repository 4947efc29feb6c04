/*
 * Shows the payment choice for an order: an optional account-balance toggle and a list of payment
 * methods. The list starts with one method plus a "see more" control that reveals a second. bind
 * reads a PayMethodBean and builds the shown list in chooseMethods, the list given to
 * PayMethodAdapter. It then sets click listeners that change the selection flags on those beans
 * and report changes through PayMethodCallback. Tapping "see more" also sets the bean's isShowMore
 * flag, so a later bind of the same bean shows the full list at once.
 */
package com.peltebex.halomerchant.goodsorder.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.adapter2.PayMethodAdapter;
import com.peltebex.halomerchant.goodsorder.bean.ChooseMethodBean;
import com.peltebex.halomerchant.goodsorder.bean.PayMethodBean;
import com.peltebex.halomerchant.goodsorder.adapter.PayMethodAdapter.PayMethodCallback;

import java.util.ArrayList;
import java.util.List;

import library.util.convert.ConvertUtil;
import library.ui.util.TextViewHelper;
import library.view.scrollview.NestListView;

public class PayMethodViewHolder extends RecyclerView.ViewHolder {


    private FrameLayout seeMoreFrame;
    private LinearLayout accountLayout;
    private LinearLayout choosePayLayout;
    private TextView accountText;
    private TextView chooseAccountText;
    private NestListView methodList;
    private PayMethodAdapter methodAdapter;
    /**
     * Backing list for methodAdapter. bind clears and refills it, and the click listeners change
     * the beans it holds.
     */
    private List<ChooseMethodBean> chooseMethods = new ArrayList<>();
    private LinearLayout rootLayout;
    private LinearLayout spareLayout;


    public PayMethodViewHolder(View itemView) {
        super(itemView);
        seeMoreFrame = ViewUtil.findView(itemView, R.id.frameSeeMorePay);
        accountLayout = ViewUtil.findView(itemView, R.id.llAccount);
        choosePayLayout = ViewUtil.findView(itemView, R.id.llChoosePay);
        accountText = ViewUtil.findView(itemView, R.id.tvAccount);
        chooseAccountText = ViewUtil.findView(itemView, R.id.tvChooseAccount);
        methodList = ViewUtil.findView(itemView, R.id.listView);
        methodAdapter = new PayMethodAdapter((Activity) itemView.getContext(), chooseMethods);
        methodList.setAdapter(methodAdapter);
    }

    public void bind(Activity activity, final PayMethodBean bean, final PayMethodCallback callback) {
        // Cleared first so that rebinding never adds the same methods again.
        chooseMethods.clear();
        final boolean isShowMore = bean.isShowMore;
        final double balance = bean.balance;//余额
        final double total = bean.total;//总价
        Logger.e("balance", "balance:" + "balance:" + balance + "****" + "total:" + total);

        // Only a balance of exactly zero hides the balance row. Any other value, including a
        // negative one, shows it with the toggle.
        if (0.0 == balance || 0.0 == balance || 0.0 == balance) {
            accountLayout.setVisibility(View.GONE);
        } else {
            accountLayout.setVisibility(View.VISIBLE);
            final String accountContent = "(可用余额¥" + ConvertUtil.format(balance) + ")";
            TextViewHelper.setTextOrHide(accountText, accountContent);
            // This listener is only set when the balance row is visible.
            chooseAccountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the selected state. The callback then gets "1" when the
                    // balance is now chosen and "0" when it is not.
                    chooseAccountText.setSelected(!chooseAccountText.isSelected());
                    String choice = chooseAccountText.isSelected() ? "1" : "0";

                    if (callback != null) {
                        callback.onUseBalanceChanged(balance, choice);
                    }
                    // Example: with a balance of 50, a total of 30 and the toggle on, the method
                    // list is hidden. With a balance of 20 and a total of 30, or with the toggle
                    // off, the list stays visible.
                    if (chooseAccountText.isSelected() && balance >= total) {//选中  并且余额大于等于总价 隐藏payLayout
                        choosePayLayout.setVisibility(View.GONE);
                    } else {
                        choosePayLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Collapsed mode shows only the first method, so bean.data needs at least one entry or
        // get(0) throws.
        if (isShowMore) {
            chooseMethods.addAll(bean.data);
            seeMoreFrame.setVisibility(View.GONE);
        } else {
            chooseMethods.add(bean.data.get(0));
            seeMoreFrame.setVisibility(View.VISIBLE);
        }

        // This listener adds only the entry at index 1. Expanding therefore needs at least two
        // entries and shows no method past the second, even if data holds more.
        seeMoreFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the expanded state on the bean lets a later bind take the isShowMore
                // branch.
                bean.isShowMore = true;
                chooseMethods.add(bean.data.get(1));
                methodAdapter.notifyDataSetChanged();
                seeMoreFrame.setVisibility(View.GONE);
            }
        });

        methodAdapter.notifyDataSetChanged();
        methodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared first so that only the tapped method stays selected.
                for (int i = 0; i < chooseMethods.size(); i++) {
                    chooseMethods.get(i).isSelected = false;
                }
                chooseMethods.get(position).isSelected = true;
                methodAdapter.notifyDataSetChanged();
                if (callback != null) {
                    // Only positions 0 and 1 are reported. A tap at a later position changes the
                    // selection but calls nothing.
                    if (position == 0) {
                        callback.onItemClick(0, view);
                    } else if (position == 1) {
                        callback.onItemClick(1, view);
                    }
                }
            }
        });
    }


}
