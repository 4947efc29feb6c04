/*
 * Lists hot video courses, filtered by a fixed cate value, page by page in a pull-to-refresh list.
 * A refresh sends page "0", and a load-more or the first load sends pageIndex + 1. onSuccess2
 * reads back the page each reply answered, then either resets pageIndex to 1 and clears the rows
 * or advances pageIndex by one. showCourseList appends rows, shows an empty state at zero total
 * and finishes refreshing once all rows are loaded. On completion with rows present it closes
 * load-more and shows an error; with no rows it defers to the base class.
 */
package com.peltebex.halomerchant.study.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;
import com.peltebex.halomerchant.common.VideoApiUrls;
import com.peltebex.halomerchant.study.fragment.bean.GoodCourseBean;
import com.peltebex.halomerchant.study.fragment.binder.GoodCourseBinder;
import com.peltebex.halomerchant.study.fragment.binder.VideoData;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 热门视频课程Fragment
 */

public class HotVideoCourseFragment extends BaseRefreshFragment {
    private static final String HOT_COURSE_REQUEST_TAG = "request_video_hot_course";//热门课程接口请求Tag

    public static HotVideoCourseFragment newInstance() {
        HotVideoCourseFragment hotVideoCourseFragment = new HotVideoCourseFragment();
        hotVideoCourseFragment.setArguments(new Bundle());
        return hotVideoCourseFragment;
    }

    @Override
    public void initView2() {
        super.initView2();
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(VideoData.class, new GoodCourseBinder("type_live"));//热门课程列表
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onRefreshData() {
        // Rows are cleared before the request is sent, so the list is empty while the refresh is
        // in flight; the success handler clears again when the reply is for page "0".
        clearItems();
        requestHotCourses(true);
    }

    @Override
    public void onLoadMoreData() {
        requestHotCourses(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showContent();
        requestHotCourses(false);
    }

    /**
     * 请求热门课程数据
     *
     * @param isRefreshing 是否为刷新
     */
    private void requestHotCourses(boolean isRefreshing) {
        // Example: with pageIndex 1 and pageSize 20, a load-more sends cate "14", page "2" and
        // per_page "20", while a refresh sends page "0".
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("cate", "14").add("page", isRefreshing ? "0" : String.valueOf(pageIndex + 1)).add("per_page", String.valueOf(pageSize)).build();//分页：第几页，每页数量
        HaloHttpClient.getInstance(getActivity()).
                sendRequest(2001,
                        4002,
                        isRefreshing ? 3001 : 3002,
                        5004,
                        HOT_COURSE_REQUEST_TAG,
                        entity,
                        VideoApiUrls.GET_LIST_VIDEO_URL,
                        GoodCourseBean.class,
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
            case HOT_COURSE_REQUEST_TAG://热门课程列表
                showContent();
                if ("1".equals(baseHaloBean.iRet)) {
                    GoodCourseBean hotCourseBean = (GoodCourseBean) baseHaloBean;
                    // A reply without data returns before pageIndex changes, so the same page is
                    // requested again on the next load-more.
                    if (hotCourseBean.data == null) {
                        return;
                    }
                    // The page comes from the reply's echoed request parameters: "0" marks a
                    // refresh and resets pageIndex to 1, so the next load-more asks for "2"; any
                    // other page advances pageIndex by one.
                    if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    showCourseList(hotCourseBean);
                } else {
                    ToastUtil.show(getActivity(), baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * 展示课程列表
     */
    private void showCourseList(GoodCourseBean hotCourseBean) {
        if (hotCourseBean == null) {
            return;
        }
        addItems(hotCourseBean.data.list);
        finishLoading();
        // At zero total the empty state replaces the list and the method returns before
        // notifyDataChanged is called.
        if (hotCourseBean.data.total == 0) {
            stateLayout.showEmpty(getResources().getString(R.string.please_wait), R.drawable.img_none, "暂无请柬模板");
            return;
        }
        // Refreshing is finished only once the held row count reaches the reported total; before
        // that, more pages can still be loaded.
        if (getItemCount() >= hotCourseBean.data.total) {
            finishRefreshing();//完成刷新动作
        }
        notifyDataChanged();
    }

    @Override
    public void onComplete2(String requestTag, int iRequestCallBackDataModule, String message, BaseHaloBean baseHaloBean) {
        switch (requestTag) {
            case HOT_COURSE_REQUEST_TAG://热门课程列表
                // With rows present, load-more is closed and showError gets the module code and
                // message; with no rows, the base class handles the completion. Tags other than
                // this one are ignored, since super is called only inside this case.
                if (getItemCount() > 0) {
                    finishLoadMore(false);
                    showError(iRequestCallBackDataModule, message);
                } else {
                    super.onComplete2(requestTag, iRequestCallBackDataModule, message, baseHaloBean);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_smart_pull_to_refresh;
    }
}
