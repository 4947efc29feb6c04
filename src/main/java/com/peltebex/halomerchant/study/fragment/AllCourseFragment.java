/*
 * Shows a banner above the full course list in a pull-to-refresh list, fetching both from the
 * server in a fixed order. A refresh or the first load asks for the banner first, and only when
 * that reply succeeds does onSuccess2 ask for the courses, passing on the isRefreshing flag that
 * the caller stored. Load-more skips the banner and asks for courses at once. Each successful
 * course reply clears the list and rebuilds it as the cached banner followed by the courses, so
 * rows are replaced rather than appended. Banner autoplay is started in onStart and stopped and
 * released in onStop.
 */
package com.peltebex.halomerchant.study.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.study.fragment.bean.AllCourseBean;
import com.peltebex.halomerchant.study.fragment.binder.AllCourseBinder;
import com.peltebex.halomerchant.study.fragment.binder.AllCourseData;
import com.peltebex.halomerchant.study.fragment.binder.BannerBean;
import com.peltebex.halomerchant.study.fragment.binder.BannerBinder;
import com.youth.banner.Banner;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 全部课程Fragment
 */

public class AllCourseFragment extends BaseRefreshFragment {
    private static final String ALL_COURSE_REQUEST_TAG = "request_all_course_list";//全部课程接口请求Tag
    private static final String BANNER_REQUEST_TAG = "request_banner_data_list";//图文列表TAG

    /**
     * Cached from the last successful banner reply and placed at the head of every rebuilt list,
     * so a load-more reuses it without sending a new banner request.
     */
    private BannerBean bannerData;//轮播图数据
    private Banner banner;
    private BannerBinder bannerBinder;

    /**
     * Shared between the entry points and onSuccess2: the course request chained after a banner
     * reply reads this field, so it must be set before requestBanners is called.
     */
    private boolean isRefreshing = false;//是否为刷新状态

    public static AllCourseFragment newInstance() {
        AllCourseFragment allCourseFragment = new AllCourseFragment();
        allCourseFragment.setArguments(new Bundle());
        return allCourseFragment;
    }

    @Override
    public void initView2() {
        super.initView2();
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter multiTypeAdapter) {
        bannerBinder = new BannerBinder();
        multiTypeAdapter.register(BannerBean.class, bannerBinder);//添加Banner适配器
        multiTypeAdapter.register(AllCourseData.class, new AllCourseBinder());//添加全部课程适配器
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onRefreshData() {
        isRefreshing = true;
        //请求广告图
        requestBanners(isRefreshing);
    }

    @Override
    public void onLoadMoreData() {
        //请求全部课程接口
        isRefreshing = false;
        requestAllCourses(isRefreshing);
    }

    @Override
    public void loadData() {
        super.loadData();
        showContent();
        //请求广告轮播图接口
        requestBanners(false);
    }

    /**
     * 请求广告(轮播图)
     */
    private void requestBanners(boolean isRefreshing) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        HaloHttpClient.getInstance(getActivity()).
                sendRequest(2001,
                        4001,
                        isRefreshing ? 3001 : 3002,
                        5004,
                        BANNER_REQUEST_TAG,
                        entity.build(),
                        ApiConfig.COLLEGE_VIDEO_BANNER_URL,
                        BannerBean.class,
                        this);
    }

    /**
     * 请求全部课程接口
     *
     * @param isRefreshing 是否为刷新
     */
    private void requestAllCourses(boolean isRefreshing) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        HaloHttpClient.getInstance(getActivity()).
                sendRequest(2001,
                        4001,
                        isRefreshing ? 3001 : 3002,
                        5004,
                        ALL_COURSE_REQUEST_TAG,
                        entity.build(),
                        ApiConfig.COLLEGE_VIDEO_RECOMMEND_URL,
                        AllCourseBean.class,
                        this);

    }


    /**
     * @param requestTag   请求类型 唯一标识
     * @param baseHaloBean json 实体
     */
    @Override
    public void onSuccess2(String requestTag, int iRequestCallBackDataModule, String message, BaseHaloBean baseHaloBean) {
        super.onSuccess2(requestTag, iRequestCallBackDataModule, message, baseHaloBean);
        switch (requestTag) {
            case BANNER_REQUEST_TAG://图文列表TAG
                if ("1".equals(baseHaloBean.iRet)) {
                    // Stored before chaining so the course handler can put it first; on a failed
                    // banner reply only a toast is shown and the course request is never sent.
                    bannerData = (BannerBean) baseHaloBean;
                    //得到图文数据成功后再刷新列表
                    requestAllCourses(isRefreshing);
                } else {
                    ToastUtil.show(getActivity(), baseHaloBean.info);
                }
                break;
            case ALL_COURSE_REQUEST_TAG://全部课程接口
                if ("1".equals(baseHaloBean.iRet)) {
                    AllCourseBean allCourseBean = (AllCourseBean) baseHaloBean;
                    // Clearing on every success means a load-more reply replaces the whole list,
                    // so the list holds only this reply's courses plus the banner.
                    clearItems();
                    showContent();
                    // Null until a banner reply has succeeded, in which case the rebuilt list
                    // starts directly with the courses.
                    if (bannerData != null) {
                        addItem(bannerData);
                    }
                    if (allCourseBean != null && allCourseBean.data != null) {
                        addItems(allCourseBean.data);
                    }
                    // Ends the pull-to-refresh before the adapter is told about the rebuilt rows.
                    finishRefreshing();//完成刷新动作
                    notifyDataChanged();
                } else {
                    ToastUtil.show(getActivity(), baseHaloBean.info);
                }
                break;
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始自动轮播
        startBannerAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopBannerAutoPlay();
    }

    private void startBannerAutoPlay() {
        // The view is taken from the binder each time, because stopBannerAutoPlay clears this
        // field; a null banner means there is nothing to start.
        banner = bannerBinder.getBanner();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    /**
     * 结束Banner轮播
     */
    private void stopBannerAutoPlay() {
        banner = bannerBinder.getBanner();
        if (banner != null) {
            banner.stopAutoPlay();
            // Releasing on every stop means the next onStart depends on the binder handing back a
            // usable banner; the field is nulled so no released view is kept here.
            banner.releaseBanner();
            banner = null;
        }
    }


}
