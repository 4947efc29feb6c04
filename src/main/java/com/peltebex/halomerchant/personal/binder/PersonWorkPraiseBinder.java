/*
 * Renders one row in a list of people who liked a post: item_person_work_praise is inflated into a
 * PraiseHolder, and each PersonWorkPraise item fills in its avatar and nickname.
 */
package com.peltebex.halomerchant.personal.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;

import de.hdodenhof.circleimageview.CircleImageView;

import library.ui.util.TextViewHelper;

/**
 * 该类 喜欢视图绑定类
 */
public class PersonWorkPraiseBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createPraiseHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object personWorkPraise) {
        // The casts require this binder to be registered for PersonWorkPraise items; another item
        // class throws ClassCastException.
        bindPraise((PraiseHolder) holder, (PersonWorkPraise) personWorkPraise);
    }

    /**
     * 创建视图内容Holder
     */
    @NonNull
    protected PraiseHolder createPraiseHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_person_work_praise, parent, false);
        return new PraiseHolder(itemView);
    }
    /**
     * 绑定业务数据
     */
    protected void bindPraise(@NonNull PraiseHolder holder, @NonNull PersonWorkPraise personWorkPraise) {
        // A null item skips bind, so a recycled holder keeps the earlier avatar and name.
        if (personWorkPraise != null) {
            holder.bind(personWorkPraise);
        }
    }


    static class PraiseHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivAvatar; //头像
        private TextView tvNickname; //喜欢昵称
        private TextView tvExtra; //扩展数据

        PraiseHolder(View itemView) {
            super(itemView);

            ivAvatar = itemView.findViewById(R.id.civAvatar);
            tvNickname = itemView.findViewById(R.id.tvName);
            tvExtra = itemView.findViewById(R.id.tv_time);
        }

        /**
         * Only the avatar and the nickname are written, and both are set on every bind, so a
         * recycled row takes this item's values.
         */
        public void bind(PersonWorkPraise personWorkPraise) {
            String nickname = personWorkPraise.nickname; //昵称
            String avatar = personWorkPraise.avatar;

            // The image is loaded through ImageLoader2, using the row's context, into the circular
            // avatar view.
            ImageLoader2.loadBitmap(itemView.getContext(), avatar, ivAvatar);

            TextViewHelper.setTextOrHide(tvNickname, nickname);
        }

    }

}
