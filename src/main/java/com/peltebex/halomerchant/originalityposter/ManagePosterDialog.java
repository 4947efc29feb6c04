/*
 * Dialog for one ManagePoster: it shows the poster's thumbnail, title, author and creation time,
 * and offers save, WeChat share, Weibo share and delete buttons. initView looks up the views and
 * sizes the thumbnail from the screen width. initData fills in the text, starts the image load,
 * and wires each button to the matching ManagePosterActionListener method, passing the poster
 * given to the constructor. The dialog only acts through the listener; it saves, shares or deletes
 * nothing itself.
 */
package com.peltebex.halomerchant.originalityposter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.originalityposter.binder.ManagePoster;
import com.peltebex.halomerchant.view.LoadingRoundImageView;

import library.base.dialog.DialogHelper;
import library.ui.util.AspectSizeUtils;
import library.ui.util.TextViewHelper;

public class ManagePosterDialog extends DialogHelper {

    private LoadingRoundImageView posterImage;
    private TextView titleView;
    private TextView subtitleView;
    private TextView dateView;
    private TextView savePhotoView;
    private TextView shareWeChatView;
    private TextView shareWeiboView;

    private ManagePoster poster;
    private ManagePosterActionListener listener;
    private TextView deleteView;

    public ManagePosterDialog(Activity context, ManagePoster poster, ManagePosterActionListener listener) {
        super(context, R.layout.dialog_manage_poster);
        this.poster = poster;
        this.listener = listener;
    }

    @Override
    protected void initView(View rootView) {
        posterImage = ViewUtil.findView(rootView,R.id.posterImage);
        titleView = ViewUtil.findView(rootView,R.id.tvTitle);
        subtitleView = ViewUtil.findView(rootView,R.id.tv_subtitle);
        dateView = ViewUtil.findView(rootView,R.id.tvDate);
        deleteView = ViewUtil.findView(rootView,R.id.tvDelete);
        savePhotoView = ViewUtil.findView(rootView,R.id.tvSavePhoto);
        shareWeChatView = ViewUtil.findView(rootView,R.id.tvShareWeiChat);
        shareWeiboView = ViewUtil.findView(rootView,R.id.tvShareWeiBo);
        // The cast requires posterImage's parent in dialog_manage_poster to be a LinearLayout. The
        // new width and height are written into the view's existing layout params.
        LinearLayout.LayoutParams posterImageLp = (LinearLayout.LayoutParams) posterImage.getLayoutParams();
        // The thumbnail takes 150/1125 of the screen width, truncated to int. On a 1080 px wide
        // screen that is 1080 * 150 / 1125 = 144 px. Its height then comes from AspectSizeUtils
        // for a 150 by 265 shape at that width.
        int posterWidth = (int) (DensityUtil.getScreenWidth(context) * 150f / 1125f);
        int posterHeight = AspectSizeUtils.heightForWidth(150,265,posterWidth);
        posterImageLp.width = posterWidth;
        posterImageLp.height = posterHeight;
    }

    @Override
    protected void initData() {
        String url = poster.url;
        String title = poster.title;
        String author = poster.user.username;
        String date = poster.create_time;
        TextViewHelper.setTextOrHide(titleView,title);
        // Because of the "作者：" and "时间：" prefixes, these two strings are never empty, unlike the
        // bare title. A null author or date becomes the text "null" through string concatenation.
        TextViewHelper.setTextOrHide(subtitleView,"作者：" + author);
        TextViewHelper.setTextOrHide(dateView,"时间：" + date);
        posterImage.loadImage(url, LoadingRoundImageView.Type.SMALL);

        savePhotoView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (listener != null) {
                    listener.onSave(poster);
                    dismiss();
                }
            }
        });

        shareWeChatView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Unlike the other three buttons, WeChat sharing dismisses the dialog even when no
                // listener is set.
                if (listener != null) {
                    listener.onShareWeChat(poster);
                }
                dismiss();
            }
        });

        deleteView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Delete only hands the poster to the listener, then closes the dialog; any
                // removal is up to the listener.
                if (listener != null) {
                    listener.onDelete(poster);
                    dismiss();

                }
            }
        });

        shareWeiboView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (listener != null) {
                    listener.onShareWeibo(poster);
                    dismiss();

                }
            }
        });
    }

    /**
     * Callbacks for the four action buttons. Each receives the poster the dialog was built with,
     * and each is called before the dialog is dismissed.
     */
    public interface ManagePosterActionListener {
        void onSave(ManagePoster poster);

        void onShareWeChat(ManagePoster poster);

        void onShareWeibo(ManagePoster poster);

        void onDelete(ManagePoster poster);
    }
}
