/*
 * Shows the delivery-address row of the service order form in one of three states, picked from the
 * bean's isHasAddress and isDefault flags. A filled recipient block is shown for a default
 * address. A "choose address" prompt is shown when addresses exist but none is default. An "add
 * new address" prompt is shown when there are none. Each click first reports the holder to
 * OnAddressClickListener and then opens a screen from the hosting WriteServiceOrderInfoActivity.
 * The caller can later fill the row with showAddress on the holder it received.
 */
package com.peltebex.halomerchant.haloservice.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.AddNewAddressActivity;
import com.peltebex.halomerchant.goodsorder.ChooseOderAddressActivity;
import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;
import com.peltebex.halomerchant.haloservice.WriteServiceOrderInfoActivity;
import com.peltebex.halomerchant.haloservice.adapter.OrderAddressAdapter.OnAddressClickListener;

import library.ui.util.ClickUtils;
import library.ui.util.TextViewHelper;

public class AddressViewHolder extends RecyclerView.ViewHolder {
    /**
     * 收件人信息
     */
    private LinearLayout orderAddressLayout;
    /**
     * 添加/选择地址
     */
    private LinearLayout addAddressLayout;
    /**
     * 收件人
     */
    private TextView recipientsText;
    /**
     * 添加/选择地址
     */
    private TextView addAddressText;
    /**
     * 收件人地址
     */
    private TextView receiveAddressText;

    public AddressViewHolder(View itemView) {
        super(itemView);
        orderAddressLayout = ViewUtil.findView(itemView,R.id.llOrderAddress);
        addAddressLayout = ViewUtil.findView(itemView,R.id.llAddAddress);
        recipientsText = ViewUtil.findView(itemView,R.id.tvRecipients);
        addAddressText = ViewUtil.findView(itemView,R.id.tvAddAddress);
        receiveAddressText = ViewUtil.findView(itemView,R.id.tvReceiveAddress);
    }

    /**
     * Both layouts get their visibility set in every branch, because a recycled holder may still
     * show the other state.
     */
    public void bind(OrderAddressBean bean,OnAddressClickListener listener){
        boolean isHasAddress = bean.isHasAddress;

        boolean isDefault = bean.isDefault;

        if (isHasAddress) {
            if (isDefault) {// 展示默认地址
                addAddressLayout.setVisibility(View.GONE);
                orderAddressLayout.setVisibility(View.VISIBLE);
                orderAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores a tap that ClickUtils reports as too close to the previous one,
                        // with 800 as its threshold, so the chooser screen is not opened twice.
                        if (ClickUtils.isFastClick(800)) return;
                        if (listener != null) {
                            listener.onAddressClick(AddressViewHolder.this);
                        }
                        ((WriteServiceOrderInfoActivity) itemView.getContext()).openActivity(ChooseOderAddressActivity.class);
                    }
                });
                String name = bean.name;
                String phone = bean.phone;
                String region_name = bean.region_name;
                String address = bean.address;
                // The name and phone are joined by three tabs, so name "A" and phone "123" display
                // as "A\t\t\t123".
                TextViewHelper.setTextWithFallbackVisibility(recipientsText,name + "\t\t\t" + phone,false);
                TextViewHelper.setTextOrHide(receiveAddressText,region_name + "\t" + address);

            } else {//展示非默认地址
                // With addresses but no default, the prompt is shown and the filled block hidden.
                addAddressLayout.setVisibility(View.VISIBLE);
                orderAddressLayout.setVisibility(View.GONE);
                addAddressText.setText("选取地址");
                addAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(800)) return;
                        if (listener != null) {
                            listener.onAddressClick(AddressViewHolder.this);
                        }
                        ((WriteServiceOrderInfoActivity) itemView.getContext()).openActivity(ChooseOderAddressActivity.class);
                    }
                });
                // The hidden filled block still gets a listener, because showAddress later reveals
                // it without attaching one.
                orderAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(800)) return;
                        if (listener != null) {
                            listener.onAddressClick(AddressViewHolder.this);
                        }
                        ((WriteServiceOrderInfoActivity) itemView.getContext()).openActivity(ChooseOderAddressActivity.class);
                    }
                });
            }
        } else {  //无地址展示增加新地址样式
            // With no address at all, only the prompt gets a listener, and it leads to the
            // add-address screen instead of the chooser.
            addAddressLayout.setVisibility(View.VISIBLE);
            orderAddressLayout.setVisibility(View.GONE);
            addAddressText.setText("添加新地址");
            addAddressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick(800)) return;
                    if (listener != null) {
                        listener.onAddressClick(AddressViewHolder.this);
                    }
                    // The null second argument starts the add-address screen with nothing
                    // prefilled.
                    AddNewAddressActivity.launch((WriteServiceOrderInfoActivity) itemView.getContext(),null);
                }
            });
        }
    }

    /**
     * Switches the row to the filled state with new contents and leaves the click listeners from
     * the last bind in place. A null bean leaves the row unchanged.
     */
    public void showAddress(OrderAddressBean bean){
        if(bean != null){
            addAddressLayout.setVisibility(View.GONE);
            orderAddressLayout.setVisibility(View.VISIBLE);
            String name = bean.name;
            String phone = bean.phone;
            String region_name = bean.region_name;
            String address = bean.address;
            TextViewHelper.setTextWithFallbackVisibility(recipientsText,name + "\t\t\t" + phone,false);
            TextViewHelper.setTextOrHide(receiveAddressText,region_name + "\t" + address);
        }
    }


}
