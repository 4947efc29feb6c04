/*
 * Binds SharePicDynamicBeanList items into a feed row with a poster avatar and name, a forward
 * count, a subtitle, a time text, a forwarder line, an image grid and a share button.
 * onBindViewHolder casts the item and passes it to the holder's bindData, together with the
 * listener set through setListener. The grid shows at most nine images through an ImageAdapter
 * built once per holder, while taps open PhotoBrowseActivity over the full list. Sharing reaches
 * the ShareDynamicListener only when WeChat is installed.
 */
package com.peltebex.halomerchant.sharepics.adapter2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.personal.adapter.ImageAdapter;
import com.peltebex.halomerchant.personal.bean.PhotoBrowseInfo;
import com.peltebex.halomerchant.pickture.PhotoBrowseActivity;
import com.peltebex.halomerchant.sharepics.bean.SharePicDynamicBeanList;
import com.peltebex.halomerchant.sharepics.wechat.ShareImageUtil;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;

import me.drakeet.multitype.ItemViewBinder;
import razerdp.github.com.widget.PhotoContents;

/**
 * 分享图片动态
 *
 */
public class SharePicDynamicAdapter extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    /**
     * Receives the bound bean when the share button is tapped and WeChat is installed.
     */
    public interface ShareDynamicListener {
        void onShare(SharePicDynamicBeanList item);
    }

    private ShareDynamicListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((SharePicDynamicHolder) holder, (SharePicDynamicBeanList) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained. The listener is read at bind time, so rows bound
     * before a call keep the old listener until they are rebound.
     */
    public SharePicDynamicAdapter setListener(ShareDynamicListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected SharePicDynamicHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_share_pic_dynamic, parent, false);
        return new SharePicDynamicHolder(root);
    }

    protected void bind(@NonNull SharePicDynamicHolder holder, @NonNull SharePicDynamicBeanList item) {
        if (item != null) {
            holder.bindData(item, listener);
        }
    }


    static class SharePicDynamicHolder extends RecyclerView.ViewHolder {
        private PhotoContents photoContents;
        private LoadingImageView avatarImage;
        private TextView nameText;
        private TextView shareNumText;
        private TextView subTitleText;
        private TextView formatAtText;
        private TextView sharePersonText;
        private ImageView shareButton;
        private List<String> imageUrls = new ArrayList<>();
        private List<String> allImageUrls = new ArrayList<>();

        private ImageAdapter imageAdapter;

        SharePicDynamicHolder(View itemView) {
            super(itemView);
            photoContents = (PhotoContents) itemView.findViewById(R.id.lof4);
            avatarImage = (LoadingImageView) itemView.findViewById(R.id.imageAvatar);
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) avatarImage.getLayoutParams();
            // Avatar width scales with screen width in integer math: a 1080 px screen gives 1080 *
            // 102 / 1125 = 97 px, with the fraction dropped. The height comes from AspectSizeUtils
            // with 34, 34 and this width.
            int width = DensityUtil.getScreenWidth(itemView.getContext()) * 102 / 1125;
            int height = AspectSizeUtils.getAspectSize(34, 34, width);
            linearLayoutParams.width = width;
            linearLayoutParams.height = height;
            nameText = (TextView) itemView.findViewById(R.id.textNickName);
            shareNumText = (TextView) itemView.findViewById(R.id.tvShareNum);
            subTitleText = (TextView) itemView.findViewById(R.id.tvSubTitle);
            formatAtText = (TextView) itemView.findViewById(R.id.tvFormAt);
            sharePersonText = (TextView) itemView.findViewById(R.id.tvSharePerson);
            shareButton = (ImageView) itemView.findViewById(R.id.btnShare);

            // imageUrls is the list handed to this adapter. bindData refills that same list and
            // calls notifyDataChanged instead of building a new adapter.
            imageAdapter = new ImageAdapter(itemView.getContext(), imageUrls, false);
            photoContents.setAdapter(imageAdapter);
        }

        void bindData(final SharePicDynamicBeanList item, ShareDynamicListener listener) {
            String share_num = item.num;
            String text = item.text;
            String format_at = item.format_at;
            // The count goes inside the fixed 已转发…次 text, so a num of 12 reads 已转发12次.
            TextViewHelper.setTextWithFallbackVisibility(shareNumText, "已转发" + share_num + "次", false);
            TextViewHelper.setTextOrHide(subTitleText, text);
            TextViewHelper.setTextOrHide(formatAtText, format_at);

            // With no account, the avatar and nickname are cleared, so a recycled row keeps none of
            // the earlier item's values.
            if (item.account != null) {
                String headImage = item.account.avatar_url;
                String nickName = item.account.username;
                avatarImage.loadImage(headImage, LoadingImageView.Type.SMALL);
                TextViewHelper.setTextWithFallbackVisibility(nameText, nickName, false);
            } else {
                avatarImage.loadImage(null, LoadingImageView.Type.SMALL);
                nameText.setText(null);
            }

            // Without a forwarder the text is set to null, so a recycled row does not show the
            // previous item's forwarder.
            if (item.forward != null) {
                String name = item.forward.username;
                TextViewHelper.setTextOrHide(sharePersonText, name + "\t\t" + "分享");
            } else {
                TextViewHelper.setTextOrHide(sharePersonText, null);
            }

            if (item.src != null) {
                photoContents.setVisibility(View.VISIBLE);
                imageUrls.clear();
                allImageUrls.clear();
                // allImageUrls keeps every image so the browser can page through all of them.
                // imageUrls below is the grid's capped copy.
                for (int i = 0; i < item.src.size(); i++) {
                    allImageUrls.add(item.src.get(i).src);
                }
                // 最多显示9张图片
                if (item.src.size() < 9) {
                    for (int i = 0; i < item.src.size(); i++) {
                        imageUrls.add(item.src.get(i).src);
                    }
                } else {
                    for (int i = 0; i <9; i++) {
                        imageUrls.add(item.src.get(i).src);
                    }

                }
                imageAdapter.notifyDataChanged();
                // The listener is replaced on each bind, so it reads the current allImageUrls.
                // position is the tapped grid cell, which is also its index in allImageUrls
                // because the grid holds the first entries in order. The context is cast to
                // Activity, so the row must sit under an Activity.
                photoContents.setmOnItemClickListener(new PhotoContents.OnItemClickListener() {
                    @Override
                    public void onItemClick(ImageView imageView, int position) {
                        PhotoBrowseInfo pbi = PhotoBrowseInfo.create(allImageUrls,
                                photoContents.getContentViewsGlobalVisibleRects(), position);
                        PhotoBrowseActivity.start((Activity) itemView.getContext(), pbi);
                    }
                });
            } else {
                // Only the visibility changes here; the lists and the click listener from an
                // earlier bind stay as they were.
                photoContents.setVisibility(View.GONE);
            }

            shareButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // 检查是否已安装微信
                    if (ShareImageUtil.isWeChatInstalled(itemView.getContext())) {
                        if (listener != null) {
                            listener.onShare(item);
                        }
                    } else {
                        ToastUtil.show(itemView.getContext(), "尚未安装微信");
                    }
                }
            });
        }
    }

}
