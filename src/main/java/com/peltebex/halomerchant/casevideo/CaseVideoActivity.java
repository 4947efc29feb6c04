/*
 * Shows the case-video home screen: a tab strip over a ViewPager, with one page per category that
 * the server returns. loadData requests the category list. The reply fills the titles and
 * fragments lists, which both the pager adapter and the tab adapter read, and then both adapters
 * are refreshed. The right title button requests the video modes and shows them in a dialog.
 * Picking a mode stores the mode type and orientation, broadcasts them, and reloads the
 * categories, so new pages are built with the chosen mode. Video playback is released on pause.
 */
package com.peltebex.halomerchant.casevideo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.adapter.FragmentTabAdapter;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.casevideo.bean.CaseTitleBean;
import com.peltebex.halomerchant.casevideo.bean.CaseTitleBeanDataItem;
import com.peltebex.halomerchant.casevideo.bean.ChooseVideoModeBean;
import com.peltebex.halomerchant.casevideo.fragment.CaseVideoFragment;
import com.peltebex.halomerchant.casevideo.fragment.VideoDynamicFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.dialog.ChooseVideoModeDialog;
import com.peltebex.halomerchant.view.DrawableIndicator;
import com.peltebex.halomerchant.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 案例视频模块-首页
 *
 */
public class CaseVideoActivity extends HaloBaseHttpAppActivity {
    /**
     * 获取案例标题列表的请求标记
     */
    private static final String caseTitleListTag = "request_case_title_list_data";
    /**
     * 切换视频模式
     */
    private static final String chooseVideoModeTag = "request_choose_video_mode_data";
    /**
     * Pager, tab strip and navigator are created in initView and linked there, so the tab strip
     * follows page swipes and taps.
     */
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    //标题栏适配器
    private CommonNavigatorAdapter navigatorAdapter;
    //Fragment适配器
    private FragmentTabAdapter pagerAdapter;
    //是否为横屏
    private boolean horizontal;
    //视频列表
    private List<Fragment> fragments = new ArrayList<>();
    //标题列表
    private List<String> titles = new ArrayList<>();
    //类型id
    private String typeId = "0";

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_case_video);
    }

    @Override
    public void initView() {
        // Sets static fields on JZVideoPlayer, so the values apply to every player in the process,
        // not only to this screen.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
        viewPager = ViewUtil.findView(rootView, R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so nearby category pages
        // are not rebuilt when swiping.
        viewPager.setOffscreenPageLimit(3);
        magicIndicator = ViewUtil.findView(rootView, R.id.magic_indicator);
        // The adapter gets the same titles and fragments list objects that onSuccess2 later clears
        // and refills, so the lists must stay index-aligned: title i labels fragment i.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        navigator = new CommonNavigator(this);
        // The navigator is assigned its adapter inline, so the anonymous adapter is also saved in
        // navigatorAdapter for later refreshes.
        navigator.setSkimOver(true);
        navigator.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the titles list, so tabs appear only after the category
                // reply arrives.
                return ListUtils.sizeOf(titles);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Builds one scaling title view per tab; the text shrinks to 0.86 of full size
                // when the tab is not selected.
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(15.0f);
                simplePagerTitleView.setMinScale(0.86f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to that index; the binding below then
                        // moves the indicator to match.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws the selected-tab indicator from the img_selected drawable at 27 by 10 dp,
                // lifted 2 dp.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Links the indicator to the pager's scroll and selection events, so swipes also update
        // the tab strip.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    @Override
    public void loadData() {
        // Also called again after a mode is picked, to rebuild every page with the new typeId and
        // horizontal values.
        super.loadData();
        showLoading();
        requestCaseTitles(true);
    }

    /**
     * 案例视频
     */
    private void requestCaseTitles(boolean showDialog) {
        // Sends an empty parameter set; the tag, caseTitleListTag, routes the reply in onSuccess2.
        // showDialog selects between two request codes.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, showDialog ? 3001 : 3002, 5004, caseTitleListTag, entity, ApiConfig.CASE_VIDEO_CATE_URL, CaseTitleBean.class, this);
    }

    /**
     * 显示视频模式选项
     */
    private void requestVideoModes(boolean showDialog) {
        // Same request form as the category request, but tagged chooseVideoModeTag, sent to the
        // mode-type URL and parsed as ChooseVideoModeBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, showDialog ? 3001 : 3002, 5004, chooseVideoModeTag, entity, ApiConfig.CASE_VIDEO_TYPE_URL, ChooseVideoModeBean.class, this);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Paired with hideTransparentLoading in the chooseVideoModeTag branch of
                // onSuccess2.
                showTransparentLoading();
                requestVideoModes(true);
            }
        });
    }

    @Override
    public void onSuccess2(String url, int statusCode, String message, BaseHaloBean o) {
        super.onSuccess2(url, statusCode, message, o);
        // The first argument holds the request tag, so each case matches one of the two tag
        // constants.
        switch (url) {
            case caseTitleListTag:
                // Ends the loading state begun in loadData, whether or not the reply succeeds.
                hideLoading();
                // Only an iRet of "1" counts as success; any other value shows the server's info
                // text as a toast.
                if ("1".equals(o.iRet)) {
                    CaseTitleBean caseTitleBean = (CaseTitleBean) o;
                    if (caseTitleBean != null) {
                        // Both lists are cleared together and refilled in one loop, so each title
                        // stays at the same index as its page.
                        titles.clear();
                        fragments.clear();
                        for (CaseTitleBeanDataItem item : caseTitleBean.data.list) {
                            titles.add(item.title);
                            // A category with id "0" gets the dynamic-video page; every other id
                            // gets a case-video page built with the current typeId and horizontal.
                            if ("0".equals(item.id)) {
                                fragments.add(VideoDynamicFragment.newInstance());
                            } else {
                                fragments.add(CaseVideoFragment.newInstance(item.id, typeId, horizontal));
                            }
                        }
                        // Both adapters are told about the change: the tab strip and the pager
                        // each read the lists on their own.
                        navigatorAdapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast(this, o.info);
                }
                break;
            case chooseVideoModeTag:
                hideTransparentLoading();
                if ("1".equals(o.iRet)) {
                    ChooseVideoModeBean chooseVideoModeBean = (ChooseVideoModeBean) o;
                    // Dialog height in pixels, scaled so 1035 of 1125 width units fit the screen;
                    // for a 1080 px wide screen, 1035 × 1080 / 1125 = 993.6, cast to 993.
                    int h = (int) (1035f * DensityUtil.getScreenWidth(this) / 1125f);
                    AspectSizeUtils.calculateHeight(1035, 930, h);
                    //构造弹窗
                    ChooseVideoModeDialog dialog = new ChooseVideoModeDialog(this, new ChooseVideoModeDialog.ChooseVideoModeListener() {
                        @Override
                        public void onVideoModeSelected(String type, boolean horizontal) {
                            // Stores the picked mode before the broadcast and the reload, so both
                            // see the new typeId and horizontal.
                            CaseVideoActivity.this.horizontal = horizontal;
                            CaseVideoActivity.this.typeId = type;
                            Bundle bundle = new Bundle();
                            bundle.putString("typeId", typeId);
                            bundle.putBoolean("isHorizontal", horizontal);
                            BroadcastManager.getInstance().sendBroadcast(CaseVideoActivity.this, "halo_housechange_horiziontal", bundle);
                            loadData();
                        }
                    });
                    // The height is converted from pixels to dp before it is passed to showDialog;
                    // the mode options are set after the dialog is shown.
                    dialog.showDialog(DensityUtil.px2dp(this, (float) h), true, true, R.style.DialogAnimation, true, Gravity.CENTER, true);
                    dialog.setData(chooseVideoModeBean.data);
                } else {
                    ToastUtil.showToast(this, o.info);
                }
                break;
        }
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.case_video));
        rightTitleView.setText(getResources().getString(R.string.choose_video_mode));
    }

    @Override
    public void onBackPressed() {
        // A true return means the player handled the back press itself, so the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases all players whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
