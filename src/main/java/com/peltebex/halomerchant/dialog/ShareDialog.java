/*
 * Picker dialog for six share targets. initView routes clicks on the six share buttons to this
 * dialog's onClick, which calls the matching ShareActionListener method and passes the dialog
 * itself. With no listener, every button does nothing.
 */
package com.peltebex.halomerchant.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;

import library.base.dialog.DialogHelper;

public class ShareDialog extends DialogHelper {

    /**
     * May be null; onClick then returns before reading the view id.
     */
    private ShareActionListener shareListener;

    public ShareDialog(Activity activity, String message, int layoutID, ShareActionListener shareListener) {
        super(activity, message, layoutID);
        this.shareListener = shareListener;
    }

    @Override protected void initView(View decoratorView) {
        // Each of these ids must exist in the layout given as layoutID, since findView's result is
        // used without a null check.
        ViewUtil.findView(decoratorView, R.id.share_wei_friends).setOnClickListener(this);
        ViewUtil.findView(decoratorView, R.id.share_wei_chat).setOnClickListener(this);
        ViewUtil.findView(decoratorView, R.id.share_sina).setOnClickListener(this);
        ViewUtil.findView(decoratorView, R.id.share_qq).setOnClickListener(this);
        ViewUtil.findView(decoratorView, R.id.share_message).setOnClickListener(this);
        ViewUtil.findView(decoratorView, R.id.share_qq_circle).setOnClickListener(this);
    }

    @Override protected void initData() {

    }

    @Override public void onClick(View v) {
        // onClick never dismisses, so the dialog stays open unless the listener closes it.
        if (shareListener == null) {
            return;
        }
        // Any id other than the six share buttons falls through with no effect.
        switch (v.getId()) {
            case R.id.share_wei_friends: //微信好友
                shareListener.onShareWeChatFriends(this);
                break;
            case R.id.share_wei_chat: //朋友圈
                shareListener.onShareWeChat(this);
                break;
            case R.id.share_sina: //微博
                shareListener.onShareSina(this);
                break;
            case R.id.share_qq: //qq好友
                shareListener.onShareQq(this);
                break;
            case R.id.share_message: //短信分享
                shareListener.onShareMessage(this);
                break;
            case R.id.share_qq_circle: //qq空间
                shareListener.onShareQqCircle(this);
                break;

        }
    }

    /**
     * Each callback receives the dialog that was clicked; this class does not dismiss it
     * afterwards.
     */
    public interface ShareActionListener {
        /**
         * 微信好友分享
         *
         * @param dialog
         */
        void onShareWeChatFriends(ShareDialog dialog);

        /**
         * 微信朋友圈
         *
         * @param dialog
         */
        void onShareWeChat(ShareDialog dialog);

        /**
         * 新浪微博
         *
         * @param dialog
         */
        void onShareSina(ShareDialog dialog);

        /**
         * QQ好友
         *
         * @param dialog
         */
        void onShareQq(ShareDialog dialog);

        /**
         * 信息分享
         *
         * @param dialog
         */
        void onShareMessage(ShareDialog dialog);

        /**
         * QQ空间
         *
         * @param dialog
         */
        void onShareQqCircle(ShareDialog dialog);
    }

}
