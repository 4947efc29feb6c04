/*
 * Shows the service-date row either as editable or fixed. In editable mode a click reports the
 * holder, the displayed date and the bean's days_later to OnDateSelectedListener. In fixed mode
 * the bean's service_date is shown and clicks do nothing.
 */
package com.peltebex.halomerchant.haloservice.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.haloservice.adapter.ServiceDateAdapter.OnDateSelectedListener;
import com.peltebex.halomerchant.haloservice.bean.ServiceDateBean;

import library.ui.util.TextViewHelper;

public class ServiceDateViewHolder extends RecyclerView.ViewHolder {
    /**
     * 选择服务日期
     */
    private TextView dateText;
    /**
     * 箭头
     */
    private ImageView arrowIcon;

    public ServiceDateViewHolder(View itemView) {
        super(itemView);
        dateText = ViewUtil.findView(itemView,R.id.tvServiceDate);
        arrowIcon = ViewUtil.findView(itemView,R.id.arrow);
    }

    /**
     * The arrow's visibility and the click listener are both reset in each branch, because a
     * recycled holder may carry the other mode.
     */
    public void bind(ServiceDateBean bean, OnDateSelectedListener listener){
        boolean isEditDate = bean.isEditDate;
        String service_date = bean.service_date;

        if (isEditDate) {//选择服务日期
            arrowIcon.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The date is read from the view when the click happens, not when the row is
                    // bound, so a value pushed in through setDate is what gets reported.
                    String date = dateText.getText().toString().trim();
                    String days_later = bean.days_later;
                    if (listener != null) {
                        listener.onDateSelected(ServiceDateViewHolder.this, date, days_later);
                    }

                }
            });
        } else { //服务日期已选
            arrowIcon.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from firing a click left over from an
            // earlier editable bind.
            itemView.setOnClickListener(null);
            TextViewHelper.setTextOrHide(dateText,service_date);
        }
    }

    /**
     * Lets the listener's receiver fill in the date it picked; a later click then reports this
     * text.
     */
    public void setDate(String date){
        dateText.setText(date);
    }

}
