/*
 * Shows a dialog built from the dialog_dailysign_huanyuan layout, with a title, a subtitle and an
 * optional score line. The constructor only stores the three strings. bindViews looks up the
 * views, and bindData then fills them and wires two buttons, so bindData depends on bindViews
 * having run first. Both the wish button and the close icon only dismiss the dialog.
 */
package com.peltebex.halomerchant.dailysign.a;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

import library.base.dialog.DialogHelper;

/**
 * 签到返回
 */
public class HuanyuanSignDialog extends DialogHelper {
    private TextView scoreView;
    private TextView wishView;
    private ImageView closeView;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * The score arrives as text and is shown as given after a plus sign; it is never parsed as a
     * number.
     */
    private String score;
    private String title;
    private String subtitle;


    public HuanyuanSignDialog(Activity context, String score, String title, String subtitle) {
        super(context, R.layout.dialog_dailysign_huanyuan);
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

        // Only the exact string "0" hides the score line; any other value, such as "5", is shown
        // as " +5 DKP".
        if ("0".equals(score)) {
            scoreView.setVisibility(View.GONE);
        }else{
            scoreView.setText(" +" + score + " DKP");
        }

        //展示心愿
        wishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
