/*
 * Shows a dialog built from the dialog_dailysign_xuyuan layout, with a title, a subtitle and an
 * optional score line, filled the same way as the other sign dialog. bindViews caches the views
 * and bindData then sets the text and listeners, so bindViews must run first. Unlike the close
 * icon, the wish button also opens the sign pager screen before it dismisses the dialog.
 */
package com.peltebex.halomerchant.dailysign.a;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.dailysign.DailySignPagerActivity;

import library.base.dialog.DialogHelper;

/**
 * 签到许愿
 */
public class XuyuanSignDialog extends DialogHelper {
    private TextView scoreView;
    private TextView wishView;
    private ImageView closeView;
    private TextView titleView;
    private TextView subtitleView;

    private String score;
    private String title;
    private String subtitle;


    public XuyuanSignDialog(Activity context, String score, String title, String subtitle) {
        super(context, R.layout.dialog_dailysign_xuyuan);
        this.score = score;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    protected void bindViews(View view) {
        scoreView = (TextView) view.findViewById(R.id.tv_score);
        wishView = (TextView) view.findViewById(R.id.tv_show_wish);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
    }

    @Override
    protected void bindData() {
        titleView.setText(title);
        subtitleView.setText(subtitle);


        // Only the exact string "0" hides the score; "12" would be shown as " +12 DKP".
        if ("0".equals(score)) {
            scoreView.setVisibility(View.GONE);
        }else{
            scoreView.setText(" +" + score + " DKP");
        }

        //展示心愿
        wishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the pager with the context held by DialogHelper and then dismisses, so
                // one tap both navigates and closes the dialog.
                DailySignPagerActivity.start(context);
                dismiss();
            }
        });

        //关闭
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


}
