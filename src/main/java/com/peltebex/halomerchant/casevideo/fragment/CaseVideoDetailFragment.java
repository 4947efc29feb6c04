/*
 * Shows a single case video in a JZVideoPlayerStandard whose size is derived from the screen
 * width, with the player's back and tiny-back buttons hidden. newInstance passes an empty
 * arguments Bundle.
 */
package com.peltebex.halomerchant.casevideo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.casevideo.fragment.binder.CaseVideoVerticalItem;

import library.ui.util.AspectSizeUtils;

/**
 * 视频详情Fragment
 */
public class CaseVideoDetailFragment extends BaseFragment {
    private static final String CASE_VIDEO_DATA_KEY = "case_video_data";
    private JZVideoPlayerStandard videoPlayer;
    private CaseVideoVerticalItem verticalItem;

    public static CaseVideoDetailFragment newInstance() {
        CaseVideoDetailFragment mFragment = new CaseVideoDetailFragment();
        Bundle args = new Bundle();
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_case_video_detail_horizontal;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void initView2() {
        videoPlayer = ViewUtil.findView(getView(), R.id.videoPlayer);
        // Width is 1035/1125 of the screen: 1035 px on a 1125 px screen, or 993 px on a 1080 px
        // screen after the int cast.
        int playerWidth = (int) (DensityUtil.getScreenWidth(getActivity()) * 1035.0F / 1125.0F);
        // Height comes from AspectSizeUtils for the 1035:582 frame at the computed width.
        int playerHeight = AspectSizeUtils.calculateHeight(1035, 582, playerWidth);
        // The cast requires the player's parent to be a FrameLayout; the new size is written into
        // the existing params object.
        FrameLayout.LayoutParams playerLayoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        playerLayoutParams.width = playerWidth;
        playerLayoutParams.height = playerHeight;
        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.tinyBackImageView.setVisibility(View.GONE);
    }
}
