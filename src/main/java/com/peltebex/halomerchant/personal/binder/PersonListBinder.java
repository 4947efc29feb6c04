/*
 * Renders one person entry in a list. item_person_item is inflated into a PersonListHolder. Each
 * bind shows the cover image, the name, and a subtitle made of region and category, then wires the
 * view button to open PersonalActivity for that entry's id.
 */
package com.peltebex.halomerchant.personal.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.personal.PersonalActivity;
import com.peltebex.halomerchant.personal.bean.PersonBeanList;

import de.hdodenhof.circleimageview.CircleImageView;

import library.ui.util.TextViewHelper;

/**
 * 个人页面 列表视图绑定类
 */
public class PersonListBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createListHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object personBeanList) {
        // The casts require this binder to be registered for PersonBeanList items; another item
        // class throws ClassCastException.
        bindList((PersonListHolder) holder, (PersonBeanList) personBeanList);
    }

    /**
     * 创建 全部列表内容Holder
     */
    @NonNull
    protected PersonListHolder createListHolder(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_person_item, parent, false);
        return new PersonListHolder(itemView);
    }

    /**
     * 绑定 全部列表业务数据
     */
    protected void bindList(@NonNull PersonListHolder holder, @NonNull PersonBeanList personBeanList) {
        // A null item skips bind, so a recycled holder keeps the previous entry's views and click
        // target.
        if (personBeanList != null) {
            holder.bind(personBeanList);
        }
    }


    static class PersonListHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivAvatar; //头像
        private TextView tvName; //姓名
        private TextView tvSubtitle; //地区  分类
        /**
         * Button that opens the entry's own page.
         */
        private TextView tvSee;

        PersonListHolder(View itemView) {
            super(itemView);

            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvSee = itemView.findViewById(R.id.tvSee);
        }

        void bind(final PersonBeanList personBeanList) {

            final String name = personBeanList.name; //姓名
            final String address = personBeanList.region_name; //地区
            final String title = personBeanList.cate_name; //分类
            final String src = personBeanList.cover; //头像

            ImageLoader2.loadBitmap(itemView.getContext(), src, ivAvatar);

            TextViewHelper.setTextOrHide(tvName, name);
            // The subtitle joins region and category with " · "; for example "A" and "B" give "A ·
            // B", and a null part prints as "null".
            TextViewHelper.setTextOrHide(tvSubtitle, address + " · " + title);

            // The listener is replaced on every bind and captures the item, so a tap opens the
            // entry last bound to this holder.
            tvSee.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The title argument is the category followed directly by the name with no
                    // separator; for example "B" and "N" give "BN".
                    PersonalActivity.start(itemView.getContext(), personBeanList.id, title + name);
                }
            });

        }

    }
}
