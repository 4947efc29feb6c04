/*
 * Dialog-style screen that asks the user to rate the app. Its title contains a prompt with the app
 * name. The confirm button opens the market details page for this package, and cancel only closes
 * the screen. Touches outside the window do not dismiss it, so one of the two buttons has to be
 * used.
 */
package com.peltebex.halomerchant.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.AppUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;

public class JumpToCommentDialogActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView okButton;
    private TextView cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_comment);
        setFinishOnTouchOutside(false);
        findViews();
        initViews();
    }

    private void findViews() {
        titleText = ((TextView) findViewById(R.id.tv_title));
        okButton = ((TextView) findViewById(R.id.tv_ok));
        cancelButton = ((TextView) findViewById(R.id.tv_cancel));
    }

    private void initViews() {
        titleText.setText("亲，每一次好评都将为" + AppUtil.getAppName(this) + "App带来新用户哦," +
                "快去评价吧！");
        okButton.setText("去评价");
        cancelButton.setText("取消");
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // 做评论
                openMarket(this, getPackageName());
                // The screen closes whether or not a market app was found; a missing one only
                // leads to a toast.
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    public void openMarket(Activity context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK starts the market activity in its own task instead of
            // stacking it on this dialog.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (Exception e) {
            ToastUtil.show(context, "您没有安装应用市场,请先安装应用市场");
        }
    }
}
