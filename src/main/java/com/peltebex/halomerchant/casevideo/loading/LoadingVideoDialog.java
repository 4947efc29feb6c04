/*
 * Loading dialog built on DialogHelper from dialog_loading_video, with a RotateLoading spinner, a
 * message line and a NumberProgressBar. initViews must have run before setMessage, showProgress or
 * setProgress, since those methods use the fields it assigns.
 */
package com.peltebex.halomerchant.casevideo.loading;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.peltebex.halomerchant.R;
import com.victor.loading.rotate.RotateLoading;

import library.base.dialog.DialogHelper;

public class LoadingVideoDialog extends DialogHelper {

    private RotateLoading loadingView;
    private TextView tvText;
    private NumberProgressBar progressBar;

    public LoadingVideoDialog(Activity context) {
        super(context, R.layout.dialog_loading_video);
    }

    @Override protected void initViews(View parent) {
        tvText = parent.findViewById(R.id.tv_text);
        progressBar = parent.findViewById(R.id.npb_main);
        loadingView = parent.findViewById(R.id.rotateloading);
    }

    @Override protected void startLoading() {
        loadingView.start();
    }

    public void setMessage(String s){
        tvText.setText(s);
    }

    /**
     * Shows the bar and sets its upper bound; call it before setProgress, so showProgress(100)
     * then setProgress(40) shows 40 of 100.
     */
    public void showProgress(int max) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(max);
    }

    public void setProgress(int pro) {
        progressBar.setProgress(pro);
    }
}
