/*
 * Shows the cases of one category as cards with a cover, a city and a hotel name, and tapping a
 * card opens the detail screen for that case's id. The cover height is set once per view holder
 * from the screen width, so every card has the same size. A listener can be registered with
 * setOnCaseTypeClickListener and is passed into each bind, but the card's tap handler goes
 * directly to the detail screen.
 */
package com.peltebex.halomerchant.casereduction.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casereduction.CaseReductionDetailActivity;
import com.peltebex.halomerchant.casereduction.bean.CaseTypeItem;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

public class CaseTypeBinder extends ItemViewBinder {
    /**
     * Passed into every bind, but the tap handler that bind installs does not call it.
     */
    private OnCaseTypeClickListener listener;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object content) {
        // The content must be a CaseTypeItem, otherwise this cast throws ClassCastException.
        bindHolder((CaseTypeViewHolder) holder, (CaseTypeItem) content);
    }

    public CaseTypeBinder setOnCaseTypeClickListener(OnCaseTypeClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCaseTypeClickListener {
        void onClick(CaseTypeItem type);
    }

    @NonNull
    protected CaseTypeViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_case_type_list, parent, false);
        return new CaseTypeViewHolder(root);
    }

    protected void bindHolder(@NonNull CaseTypeViewHolder holder, @NonNull CaseTypeItem item) {
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    static class CaseTypeViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverImage;// 案例封面图片
        private TextView addressView;// 地址
        private TextView cityView;// 城市

        CaseTypeViewHolder(View view) {
            super(view);
            coverImage = (LoadingImageView) view.findViewById(R.id.iv_main);
            // The view with id tv_business_name shows the city, and tvAddress shows the hotel
            // name.
            cityView = (TextView) view.findViewById(R.id.tv_business_name);
            addressView = (TextView) view.findViewById(R.id.tvAddress);

            ViewGroup.LayoutParams coverImageLayoutParams = coverImage.getLayoutParams();

            // The width used is 495/1125 of the screen width, and the height follows from a 495 by
            // 327 ratio. For example, a 1080 px wide screen gives 1080 * 495 / 1125 = 475 px after
            // integer division, before the ratio is applied.
            coverImageLayoutParams.height = AspectSizeUtils.getHeightByWidth(495, 327, DensityUtil.getScreenWidth(view.getContext()) * 495 / 1125);
            coverImage.setLayoutParams(coverImageLayoutParams);
        }

        void bind(final CaseTypeItem item, OnCaseTypeClickListener listener) {

            // 封面
            String coverUrl = item.cover;

            // 酒店名称
            String hotelName = item.hotel_name;

            // 城市
            String city = item.city;

            coverImage.loadImage(coverUrl, LoadingImageView.Type.MIDDLE);

            TextViewHelper.setTextOrHide(cityView, city);
            TextViewHelper.setTextOrHide(addressView, hotelName);
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Opens the detail screen with the item's id directly, not through the
                    // registered listener.
                    CaseReductionDetailActivity.startDetail(itemView.getContext(), item.id);

                }
            });

        }
    }
}
