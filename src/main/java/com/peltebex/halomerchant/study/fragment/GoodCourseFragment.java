/*
 * Lists premium courses page by page in a pull-to-refresh list. requestGoodCourses sends page "0"
 * for a refresh and pageIndex + 1 otherwise, with pageSize rows per page. onSuccess2 reads the
 * page value echoed in the reply's request parameters to decide between resetting the list and
 * advancing pageIndex, then showCourseList appends the rows, shows an empty state at zero total,
 * and finishes refreshing once every row is loaded. onComplete2 only closes load-more when rows
 * already exist and otherwise leaves the outcome to the base class.
 */
package com.peltebex.halomerchant.study.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.study.fragment.bean.GoodCourseBean;
import com.peltebex.halomerchant.study.fragment.binder.GoodCourseBinder;
import com.peltebex.halomerchant.study.fragment.binder.VideoData;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 精品课程Fragment
 */

public class GoodCourseFragment extends BaseRefreshFragment {
    private static final String GOOD_COURSE_REQUEST_TAG = "request_good_video_course";//精品课程接口请求Tag

    public static GoodCourseFragment newInstance() {
        GoodCourseFragment goodCourseFragment = new GoodCourseFragment();
        goodCourseFragment.setArguments(new Bundle());
        return goodCourseFragment;
    }

    @Override
    public void initView2() {
        super.initView2();
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(VideoData.class, new GoodCourseBinder("type_live"));//精品课程列表
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onRefreshData() {
        requestGoodCourses(true);
    }

    @Override
    public void onLoadMoreData() {
        requestGoodCourses(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showContent();
        //请求精品课程接口
        requestGoodCourses(false);
    }


    /**
     * 请求精品课程数据
     *
     * @param isRefreshing 是否为刷新
     */
    private void requestGoodCourses(boolean isRefreshing) {
        // Example: with pageIndex 2 and pageSize 10, a load-more asks for page "3" with per_page
        // "10", while a refresh always asks for page "0".
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefreshing ? "0" : String.valueOf(pageIndex + 1)).add("per_page", String.valueOf(pageSize)).build();//分页：第几页，每页数量
        HaloHttpClient.getInstance(getActivity()).
                sendRequest(2001,
                        4002,
                        isRefreshing ? 3001 : 3002,
                        5004,
                        GOOD_COURSE_REQUEST_TAG,
                        entity,
                        ApiConfig.COLLEGE_VIDEO_CHOICE_URL,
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
            case GOOD_COURSE_REQUEST_TAG://精品课程列表
                showContent();
                if ("1".equals(baseHaloBean.iRet)) {
                    GoodCourseBean goodCourseBeanBean = (GoodCourseBean) baseHaloBean;
                    // A successful reply with no data returns before pageIndex or the rows change,
                    // so the next load-more asks for the same page again.
                    if (goodCourseBeanBean.data == null) {
                        return;
                    }
                    // The page is read from the reply rather than from a field, so each reply is
                    // handled by the page it actually asked for; a refresh reply sets pageIndex to
                    // 1, so the next load-more asks for "2" and its reply raises pageIndex to 2.
                    if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    showCourseList(goodCourseBeanBean);
                } else {
                    ToastUtil.show(getActivity(), baseHaloBean.info);
                }
                break;
        }

    }

    /**
     * 展示课程列表
     */
    private void showCourseList(GoodCourseBean goodCourseBeanBean) {
        if (goodCourseBeanBean == null) {
            return;
        }
        addItems(goodCourseBeanBean.data.list);
        finishLoading();
        // At zero total the empty state is shown and the method returns before the adapter is
        // notified.
        if (goodCourseBeanBean.data.total == 0) {
            stateLayout.showEmpty(getResources().getString(R.string.please_wait), R.drawable.img_none, "暂无精品课程");
            return;
        }
        // Once the rows held reach the server total, for example 25 of 25 after pages of 10, 10
        // and 5, refreshing is finished; below that count more pages can still be loaded.
        if (getItemCount() >= goodCourseBeanBean.data.total) {
            finishRefreshing();//完成刷新动作
        }
        notifyDataChanged();
    }

    @Override
    public void onComplete2(String requestTag, int iRequestCallBackDataModule, String message, BaseHaloBean baseHaloBean) {
        switch (requestTag) {
            case GOOD_COURSE_REQUEST_TAG://精品课程列表
                // With rows on screen a completed request only closes the load-more footer, so the
                // list stays visible; with none, handling passes to the base class. Other tags get
                // no handling, since super is called only inside this case.
                if (getItemCount() > 0) {
                    finishLoadMore(false);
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
