/*
 * Binds SharePicsItem entries into grid cards that show a cover image, a title and a new-poster
 * badge. The holder sizes the cover once when it is created. bindData fills the views and sets a
 * click handler that first records the title in the local search history through DatabaseManager,
 * then opens SharePicsPreviewActivity for the item.
 */
package com.peltebex.halomerchant.sharepics.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.greendao.entity.PicRecord;
import com.peltebex.halomerchant.greendao.manager.DatabaseManager;
import com.peltebex.halomerchant.sharepics.SharePicsPreviewActivity;
import com.peltebex.halomerchant.sharepics.bean.SharePicsItem;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.ui.util.AspectSizeUtils;
import library.ui.util.KeyboardUtils;

import me.drakeet.multitype.ItemViewBinder;

public class SharePicsListAdapter extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((SharePicsListHolder) holder, (SharePicsItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected SharePicsListHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View item = inflater.inflate(R.layout.item_share_pics_list, parent, false);
        return new SharePicsListHolder(item);
    }

    protected void bind(@NonNull SharePicsListHolder holder, @NonNull SharePicsItem item) {
        if (item != null) {
            holder.bindData(item);
        }
    }

    static class SharePicsListHolder extends RecyclerView.ViewHolder {

        private LoadingImageView picture;
        private ImageView newTag;
        private TextView titleText;

        SharePicsListHolder(View itemView) {
            super(itemView);
            picture = (LoadingImageView) itemView.findViewById(R.id.iv_main);
            newTag = (ImageView) itemView.findViewById(R.id.imageNew);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);

            ViewGroup.LayoutParams layoutParams = picture.getLayoutParams();
            // Two cards share the screen width minus 45 dp, and the height comes from
            // AspectSizeUtils with 495, 333 and that width. Example: on a 1080 px screen where 45
            // dp is 135 px, the width is (1080 - 135) / 2 = 472 px, rounded down.
            int width = (DensityUtil.getScreenWidth(itemView.getContext()) - DensityUtil.dpToPx(itemView.getContext(), 45f)) / 2;
            layoutParams.height = AspectSizeUtils.getAspectSize(495, 333, width);
            picture.setLayoutParams(layoutParams);
        }

        void bindData(final SharePicsItem item) {
            // 加载图片 设置标题
            picture.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
            titleText.setText(item.title);
            // 点击跳转详情
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // 保存搜索历史记录
                    saveHistory(item);
                    // 跳转大图预览页
                    SharePicsPreviewActivity.start(itemView.getContext(), item);
                }
            });
            // 显示是否为新海报
            String is_new = item.is_new;
            // Only the string 1 shows the badge. A null or any other value hides it with
            // INVISIBLE, which keeps its space in the layout.
            int newVisibility = "1".equals(is_new) ? View.VISIBLE : View.INVISIBLE;
            newTag.setVisibility(newVisibility);
        }

        // 保存搜索内容到搜索历史记录中
        private void saveHistory(SharePicsItem item) {
            // Items with an empty or null title are not recorded. Otherwise the keyboard is
            // hidden, and a PicRecord keyed by the title and stamped with the current time in
            // milliseconds is passed to the DatabaseManager singleton. Whether a repeated title
            // makes a second record depends on savePicRecord.
            if (!TextUtils.isEmpty(item.title)) {
                KeyboardUtils.hideKeyboard(picture);
                PicRecord picRecord = new PicRecord();
                picRecord.setKey(item.title);
                picRecord.setTimestamp(System.currentTimeMillis());
                DatabaseManager.getInstance().savePicRecord(picRecord);
            }
        }
    }
}
