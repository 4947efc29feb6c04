/*
 * Share dialog with an editable title and an image preview. The title starts as the message text
 * and stays read-only until the edit image is tapped. Tapping any of six share buttons trims the
 * title, rejects an empty one with a toast, and otherwise passes it with the dialog to the
 * matching ShareListener method. The cancel text dismisses, and the overridden dismiss hides the
 * keyboard first.
 */
package com.peltebex.halomerchant.dialog;

import android.app.Activity;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.util.ImageLoader2;

import library.base.dialog.DialogHelper;
import library.ui.util.KeyboardUtils;

public class ShareEditDialog extends DialogHelper {

    private ShareListener shareListener;
    private EditText titleEdit ;
    private ImageView previewImage ;
    /**
     * Loaded into previewImage in initData.
     */
    private String imageUrl ;
    public ShareEditDialog(Activity activity, String message,String imageUrl, int layoutID, ShareListener shareListener) {
        super(activity, message, layoutID);
        this.shareListener = shareListener ;
        this.imageUrl = imageUrl ;
    }

    @Override protected void initView(View decoratorView) {
        ViewUtil.findView(decoratorView, R.id.share_wei_friends).setOnClickListener(this);
        ViewUtil.findView(decoratorView, R.id.share_wei_chat).setOnClickListener(this);
        ViewUtil.findView(decoratorView, R.id.share_sina).setOnClickListener(this);
        ViewUtil.findView(decoratorView, R.id.share_qq).setOnClickListener(this);
        ViewUtil.findView(decoratorView, R.id.share_message).setOnClickListener(this);
        ViewUtil.findView(decoratorView, R.id.share_qq_circle).setOnClickListener(this);

        titleEdit = ViewUtil.findView(decoratorView, R.id.titleEdit);
        previewImage = ViewUtil.findView(decoratorView, R.id.previewImage);
        // The title stays disabled until the imageEdit view is clicked.
        titleEdit.setEnabled(false);
    }

    @Override protected void initData() {
        // Each click on imageEdit enables the field and re-sets it to the original message with
        // the cursor at the end, so earlier edits are discarded when message is non-empty.
        ViewUtil.findView(rootView, R.id.imageEdit).setOnClickListener(new ClickListener() {
            @Override public void onViewClick(View v) {
                titleEdit.setEnabled(true);
                setTextAndSelectEnd(titleEdit,message);
            }
        });
        ViewUtil.findView(rootView,R.id.textCancel).setOnClickListener(new ClickListener() {
            @Override public void onViewClick(View v) {
                dismiss();
            }
        });
        // With a null or empty message the field starts blank, so every share tap shows the
        // empty-title toast until the user enables editing and types.
        if (!TextUtils.isEmpty(message)) {
            titleEdit.setText(message);
        }
        ImageLoader2.loadImageWithLoadingBg(context,imageUrl,previewImage);
    }

    @Override
    public void dismiss() {
        // Every call to dismiss, including the cancel text's, hides the keyboard using the cancel
        // view before the base dismiss runs.
        KeyboardUtils.hideKeyboard(ViewUtil.findView(rootView,R.id.textCancel));
        super.dismiss();
    }

    public void setTextAndSelectEnd(EditText editText, String str) {
        // Unlike the activity helper of the same name, empty input leaves the current text
        // unchanged instead of clearing it.
        if (!TextUtils.isEmpty(str)) {
            editText.setText(str);
            Selection.setSelection(editText.getText(), str.length());
        }
    }

    @Override public void onClick(View v) {
        // Validation runs before the listener check, so the empty-title toast shows even with no
        // listener; a whitespace-only title is empty after trim.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(context,"标题不能为空");
            return;
        }
        if (shareListener == null) {
            return;
        }
        // Only the six share ids reach the listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.share_wei_friends: //微信好友
                shareListener.onShareWeChatFriends(this,title);
                break;
            case R.id.share_wei_chat: //朋友圈
                shareListener.onShareWeChat(this,title);
                break;
            case R.id.share_sina: //微博
                shareListener.onShareSina(this,title);
                break;
            case R.id.share_qq: //qq好友
                shareListener.onShareQq(this,title);
                break;
            case R.id.share_message: //短信分享
                shareListener.onShareMessage(this,title);
                break;
            case R.id.share_qq_circle: //qq空间
                shareListener.onShareQqCircle(this,title);
                break;

        }
    }

    /**
     * Every callback receives the dialog and the trimmed, non-empty title.
     */
    public interface ShareListener {
        /**
         * 微信好友分享
         *
         * @param dialog
         */
        void onShareWeChatFriends(ShareEditDialog dialog, String title);

        /**
         * 微信朋友圈
         *
         * @param dialog
         */
        void onShareWeChat(ShareEditDialog dialog,String title);

        /**
         * 新浪微博
         *
         * @param dialog
         */
        void onShareSina(ShareEditDialog dialog,String title);

        /**
         * QQ好友
         *
         * @param dialog
         */
        void onShareQq(ShareEditDialog dialog,String title);

        /**
         * 信息分享
         *
         * @param dialog
         */
        void onShareMessage(ShareEditDialog dialog,String title);

        /**
         * QQ空间
         *
         * @param dialog
         */
        void onShareQqCircle(ShareEditDialog dialog,String title);
    }

}
