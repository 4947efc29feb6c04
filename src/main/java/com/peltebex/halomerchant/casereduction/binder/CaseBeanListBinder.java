/*
 * Shows case cards in a list, each with a cover image and a name, and forwards a tap on a card to
 * the listener given in the constructor. The cover height is fixed once per view holder from the
 * screen width, so every card shares one height. Each bind then only loads the image, sets the
 * name and replaces the card's tap handler.
 */
package com.peltebex.halomerchant.casereduction.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.bean.CaseBeanDataList;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

public class CaseBeanListBinder extends ItemViewBinder {

    /**
     * Set only through the constructor and may be null, in which case taps do nothing.
     */
    private OnCaseBeanClickListener listener;
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object content) {
        // The content must be a CaseBeanDataList, otherwise this cast throws ClassCastException.
        bindHolder((CaseBeanViewHolder) holder, (CaseBeanDataList) content);
    }

    public CaseBeanListBinder(OnCaseBeanClickListener listener) {
        this.listener = listener;
    }

    public interface OnCaseBeanClickListener {
        void onClick(CaseBeanDataList item);
    }

    @NonNull
    protected CaseBeanViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_share_pics_list, parent, false);
        return new CaseBeanViewHolder(root);
    }

    protected void bindHolder(@NonNull CaseBeanViewHolder holder, @NonNull CaseBeanDataList item) {
        if (item != null) {
            holder.bind(item,listener);
        }
    }

    static class CaseBeanViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;// 名字
        private LoadingImageView coverImage;// 案例封面图片
        private ImageView newBadge;// 最新标签

        CaseBeanViewHolder(View view) {
            super(view);

            coverImage = (LoadingImageView) view.findViewById(R.id.iv_main);
            newBadge = (ImageView) view.findViewById(R.id.imageNew);
            nameView = (TextView) view.findViewById(R.id.tv_name);

            ViewGroup.LayoutParams coverImageLayoutParams = coverImage.getLayoutParams();
            // The card width is half of the screen width after 45dp of spacing is taken off, and
            // the height follows from a 495 by 333 ratio. For example, a 1080 px wide screen where
            // 45dp is 135 px gives a width of (1080 - 135) / 2 = 472.
            coverImageLayoutParams.height = AspectSizeUtils.getHeightByWidth(495, 333,
                    (DensityUtil.getScreenWidth(view.getContext()) - DensityUtil.dp2px(view.getContext(), 45.0F)) / 2);

            coverImage.setLayoutParams(coverImageLayoutParams);
        }

        void bind(final CaseBeanDataList bean, OnCaseBeanClickListener listener) {

            // 封面
            String coverUrl = bean.cover;


            // 标题
            String title = bean.title;

            coverImage.loadImage(coverUrl, LoadingImageView.Type.MIDDLE);

            TextViewHelper.setTextWithFallbackVisibility(nameView, title,false);

            // A new handler is set on every bind, so a recycled card reports the bean it now shows
            // and not the one it showed before.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(listener!=null){
                        listener.onClick(bean);
                    }

                }
            });

        }
    }
}
