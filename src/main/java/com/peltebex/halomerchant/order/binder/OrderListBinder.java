/*
 * Shows OrderListBean orders as rows that lead to the order detail and payment screens. Each
 * OrderListViewHolder sizes its cover from the screen width once, when it is built. bind then
 * fills the texts, shows or hides the payment area by status and sets two tap targets. The whole
 * row opens OrderDetailActivity. The pay button opens MoneyQuickMarkActivity or
 * MoneyCollectActivity, depending on has_receipt. The binder has no listener; it starts these
 * screens directly from the row's context, which must be an Activity for the row tap to work.
 */
package com.peltebex.halomerchant.order.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.MoneyCollectActivity;
import com.peltebex.halomerchant.order.MoneyQuickMarkActivity;
import com.peltebex.halomerchant.order.OrderDetailActivity;
import com.peltebex.halomerchant.order.bean.OrderListBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

public class OrderListBinder extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                     @NonNull Object item) {
        // The casts assume an OrderListBean item and a holder built by createViewHolder, and throw
        // ClassCastException otherwise.
        bindItem((OrderListViewHolder) holder, (OrderListBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected OrderListViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup container) {
        View root = inflater.inflate(R.layout.item_order_list, container, false);
        return new OrderListViewHolder(root);
    }

    protected void bindItem(@NonNull OrderListViewHolder holder, @NonNull OrderListBean item) {
        // A null item is skipped, leaving the recycled row's earlier content in place.
        if (item != null) {
            holder.bind(item);
        }
    }

    /**
     * All sizing happens in the constructor, so each holder computes the cover size once and not
     * on every bind.
     */
    static class OrderListViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverView;
        private TextView createTimeText;
        private TextView nameText;
        private TextView marryDateText;
        private TextView addressText;
        private LinearLayout payLayout;
        private TextView payButton;

        OrderListViewHolder(View itemView) {
            super(itemView);
            // 封面宽度按 1125 设计稿中的 315 等比换算
            int coverWidth = (int) (DensityUtil.getScreenWidth(itemView.getContext()) * 315 * 1.0F / 1125.0F);
            // The height is derived from coverWidth, with 300 and 198 passed as the reference
            // width and height.
            int coverHeight = AspectSizeUtils.getScaledHeight(300, 198, coverWidth);
            createTimeText = itemView.findViewById(R.id.tvCreateTime);
            coverView = itemView.findViewById(R.id.coverView);
            nameText = itemView.findViewById(R.id.tv_title);
            marryDateText = itemView.findViewById(R.id.tvMarryTime);
            addressText = itemView.findViewById(R.id.tvAddress);
            payButton = itemView.findViewById(R.id.tv_pay);
            payLayout = itemView.findViewById(R.id.llGetPay);


            // The cast assumes coverView sits directly in a LinearLayout; any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
            //可通过layoutParams.leftMargin=10px或layoutParams.width=300px来设置
            layoutParams.width = coverWidth;
            // Editing the params object in place is enough because the holder is built before its
            // view is first laid out.
            layoutParams.height = coverHeight;
        }

        public void bind(final OrderListBean bean) {
            final String title = bean.title;
            final String create_time = bean.create_time;
            final String marry_date = bean.marry_date;
            final String name = bean.name;
            final String cover_url = bean.cover_url;
            final String has_receipt = bean.has_receipt;
            final String status = bean.status;
            final String place = bean.place;

            TextViewHelper.setTextOrHide(createTimeText, create_time);
            TextViewHelper.setTextOrHide(nameText, name);
            // The labels are fixed prefixes, so these views always receive a non-empty string.
            TextViewHelper.setTextOrHide(marryDateText, "宴会时间: " + marry_date);
            TextViewHelper.setTextOrHide(addressText, "宴会地点: " + place);

            // Only a status of exactly "1" hides the payment area; null or any other value shows
            // it.
            if ("1".equals(status)) {
                payLayout.setVisibility(View.GONE);
            } else {
                payLayout.setVisibility(View.VISIBLE);
            }
            coverView.loadImage(cover_url, LoadingImageView.Type.SMALL);
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Casts the row's context to Activity, so a list inflated with a non-Activity
                    // context would throw here on tap.
                    OrderDetailActivity.start((Activity) itemView.getContext(), bean);
                }
            });
            payButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    //有收款单跳转快速标识已收，无收款单跳转新生成收款单
                    if ("1".equals(has_receipt)) {
                        // has_receipt is the value captured at bind time; only exactly "1" takes
                        // this branch, and null or any other value goes to MoneyCollectActivity.
                        MoneyQuickMarkActivity.start(itemView.getContext(), bean.id);
                    } else {
                        MoneyCollectActivity.startWithOrderId(itemView.getContext(), bean.id);
                    }
                }
            });
        }
    }
}
