/*
 * Binds ShareRatingItem rows of a share ranking, each showing a rank badge, avatar, name, viewer
 * count and share count. onCreateViewHolder inflates item_share_rank into a RankViewHolder that
 * looks up its views once. onBindViewHolder casts the item and passes it through bindRank to
 * RankViewHolder.bind, which uses the item's position string to choose between a medal image and a
 * rank number.
 */
package com.peltebex.halomerchant.myshare.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.myshare.bean.ShareRatingItem;

import de.hdodenhof.circleimageview.CircleImageView;

import library.ui.util.TextViewHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 分享等级排名视图绑定器
 * 负责将ShareRatingItem数据绑定到视图
 */
public class ShareRankBinder extends ItemViewBinder {

    /**
     * Binds ShareRatingItem, not ShareRank; the cast holds because createRankHolder() always
     * returns a RankViewHolder.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // 将通用ViewHolder转换为RankViewHolder
        RankViewHolder rankHolder = (RankViewHolder) holder;
        // 调用专用绑定方法
        bindRank(rankHolder, (ShareRatingItem) item);
    }

    /**
     * Any override of createRankHolder must still return a RankViewHolder, because
     * onBindViewHolder casts to that type.
     */
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // 调用专用创建方法
        return createRankHolder(inflater, parent);
    }

    /**
     * 创建排名ViewHolder
     *
     * @param inflater 布局填充器
     * @param parent   父ViewGroup
     * @return 排名ViewHolder
     */
    @NonNull
    protected RankViewHolder createRankHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View root = inflater.inflate(R.layout.item_share_rank, parent, false);
        return new RankViewHolder(root);
    }

    /**
     * 绑定排名数据到视图
     *
     * @param holder 排名ViewHolder
     * @param item   排名数据
     */
    protected void bindRank(@NonNull RankViewHolder holder, @NonNull ShareRatingItem item) {
        // For a null item, the row keeps whatever a recycled holder showed before.
        if (item != null) {
            holder.bind(item);
        }
    }

    /**
     * 排名视图持有者
     * 缓存排名项的所有UI组件
     */
    static class RankViewHolder extends RecyclerView.ViewHolder {
        /**
         * 排名图标（第1-3名）
         */
        private ImageView rankIcon;

        /**
         * 排名文本（4名以后）
         */
        private TextView rankText;

        /**
         * 用户名文本
         */
        private TextView nameText;

        /**
         * 浏览人数文本
         */
        private TextView viewCountText;

        /**
         * 分享次数文本
         */
        private TextView shareCountText;

        /**
         * 用户头像
         */
        private CircleImageView avatarView;

        /**
         * 构造函数
         *
         * @param itemView 根视图
         */
        RankViewHolder(View itemView) {
            super(itemView);
            // rankIcon and rankText share the badge slot, and bind makes exactly one of them
            // visible.
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_flag_star);
            rankText = (TextView) itemView.findViewById(R.id.tv_flag);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            viewCountText = (TextView) itemView.findViewById(R.id.tv_view_count);
            shareCountText = (TextView) itemView.findViewById(R.id.tv_share_count);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_photo);
        }

        /**
         * 绑定数据到视图
         *
         * @param item 排名数据项
         */
        public void bind(ShareRatingItem item) {
            String photo = item.avatar;
            String share_num = item.share_num;
            String total = item.total;
            String name = item.username;
            // position is a string. A null value makes the switch below throw
            // NullPointerException, because a string switch calls hashCode on its value.
            String position = item.position;

            // 设置排名图标或文本
            switch (position) {
                // Positions "1" to "3" show medal images, and any other value, such as "4", shows
                // the number as text. Each branch sets both visibilities, so a row recycled from a
                // medal row does not keep its icon.
                case "1":
                    rankText.setVisibility(View.GONE);
                    rankIcon.setVisibility(View.VISIBLE);
                    rankIcon.setImageResource(R.drawable.golden); // 金牌
                    break;
                case "2":
                    rankText.setVisibility(View.GONE);
                    rankIcon.setVisibility(View.VISIBLE);
                    rankIcon.setImageResource(R.drawable.rating2);
                    break;
                case "3":
                    rankText.setVisibility(View.GONE);
                    rankIcon.setVisibility(View.VISIBLE);
                    rankIcon.setImageResource(R.drawable.rating3);
                    break;
                default:
                    rankText.setVisibility(View.VISIBLE);
                    rankIcon.setVisibility(View.GONE);
                    TextViewHelper.setTextOrHide(rankText, position);
                    break;
            }

            // 设置用户信息
            TextViewHelper.setTextOrHide(nameText, name);
            // The label prefix makes this text non-empty even when total is null; in that case
            // string concatenation makes it read "浏览人数  null".
            TextViewHelper.setTextOrHide(viewCountText, "浏览人数  " + total);
            TextViewHelper.setTextOrHide(shareCountText, "分享次数  " + share_num);
            TextViewHelper.setTextOrHide(nameText, name);
            ImageLoader2.loadBitmap(itemView.getContext(), photo, avatarView);
        }
    }
}
