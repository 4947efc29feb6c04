/*
 * Renders one follow-up record row. item_return_visit is inflated into a VisitInfoHolder. Each
 * VisitInfoData shows a dot when its tips is "1", along with the customer's name and phone, the
 * remark, the formatted remind_time, and a bottom divider that is hidden for the last row. Tapping
 * the row opens NewBusinessDetailActivity for the record's customer_id, and tapping the phone
 * number passes it to PhoneFormatUtils.callPhone.
 */
package com.peltebex.halomerchant.personal.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.personal.NewBusinessDetailActivity;
import com.peltebex.halomerchant.personal.bean.VisitInfoData;

import library.ui.util.PhoneFormatUtils;
import library.ui.util.TimeUtils;

public class VisitInfoBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object visitInfoData) {
        // The casts require this binder to be registered for VisitInfoData items; another item
        // class throws ClassCastException.
        bindVisitInfo((VisitInfoHolder) holder, (VisitInfoData) visitInfoData);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createVisitInfoHolder(inflater, parent);
    }

    /**
     * 创建  回访进度Holder
     */
    @NonNull
    protected VisitInfoHolder createVisitInfoHolder(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_return_visit, parent, false);
        return new VisitInfoHolder(itemView);
    }

    /**
     * 绑定 回访进度业务数据
     */
    protected void bindVisitInfo(@NonNull VisitInfoHolder holder, @NonNull VisitInfoData visitInfoData) {
        // A null item skips bind, leaving the holder's previous record visible.
        if (visitInfoData != null) {
            holder.bind(visitInfoData);
        }
    }


    public static class VisitInfoHolder extends RecyclerView.ViewHolder {
        private LinearLayout llReturnVisit;
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvStatus;
        private TextView tvTime;
        private ImageView ivDot;
        private ImageView ivArrow;
        private View bottomLine;


        VisitInfoHolder(View itemView) {
            super(itemView);
            llReturnVisit = itemView.findViewById(R.id.ll_return_visit);
            tvName = itemView.findViewById(R.id.tv_return_visit_name);
            tvPhone = itemView.findViewById(R.id.tv_return_visit_phone);
            tvStatus = itemView.findViewById(R.id.tv_return_visit_status);
            tvTime = itemView.findViewById(R.id.tv_return_visit_time);
            ivDot = itemView.findViewById(R.id.dot);
            ivArrow = itemView.findViewById(R.id.imageArrow);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
        }

        public void bind(final VisitInfoData data) {
            // Calling equals on the literal means a null tips falls through to hiding the dot;
            // both states are set because holders are reused.
            if("1".equals(data.tips)){
                ivDot.setVisibility(View.VISIBLE);
            }else {
                ivDot.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind and captures this record. The cast requires
            // the row's context to be an Activity.
            llReturnVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewBusinessDetailActivity.open((Activity) itemView.getContext(),data.customer_id);
                }
            });

            // Name, phone and the call action come from customer; without one they are cleared.
            if(data.customer != null){
                tvName.setText(data.customer.name);
                tvPhone.setText(data.customer.phone);
                // The handler reads data.customer.phone at tap time from the record captured at
                // this bind.
                tvPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneFormatUtils.callPhone(v.getContext(), data.customer.phone);
                    }
                });
            } else {
                tvName.setText("");
                tvPhone.setText("");
                // Clearing the listener keeps a reused holder from calling the customer of the row
                // it showed before.
                tvPhone.setOnClickListener(null);
            }


            tvStatus.setText(data.remark);
            // Appending an empty string makes the value a String whatever formatDateTime returns;
            // a null result prints as "null".
            tvTime.setText(TimeUtils.formatDateTime(data.remind_time)+"");
            // isLast is read from the item, so the code building the list has to set it on the
            // final record for the divider to be hidden.
            if(data.isLast){
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
