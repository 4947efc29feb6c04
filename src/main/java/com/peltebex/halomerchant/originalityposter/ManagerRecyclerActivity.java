/*
 * Shows the poster recycle bin as one unpaged list and lets the user restore chosen posters or all
 * of them. Loading goes through requestPosterList, and its answer arrives in onSuccess2 under the
 * request flag. That branch resets the title bar and bottom buttons, clears or keeps items
 * according to the page that was sent, and hands the list to showPosterList. Selection lives in
 * each ManagePoster's isSelected flag, which this activity and the row binder share; the binder
 * reports changes back through onSelectionChanged. Both restore buttons collect the selected ids,
 * confirm in a dialog and send the restore request, and on success the list reloads from page 0
 * and a refresh broadcast goes out.
 */
package com.peltebex.halomerchant.originalityposter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.SpanUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.originalityposter.binder.AllPosterBean;
import com.peltebex.halomerchant.originalityposter.binder.ManagePoster;
import com.peltebex.halomerchant.originalityposter.binder.ManageRecyclerPosterBinder;
import com.peltebex.halomerchant.originalityposter.binder.PosterHead;
import com.peltebex.halomerchant.originalityposter.binder.PosterHeadBinder;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.util.convert.ConvertUtil;
import library.ui.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 回收站页面
 */

public class ManagerRecyclerActivity extends HaloBaseRecyclerActivity {

    /**
     * Flags sent with each request and matched in onSuccess2 and onComplete2 to tell the responses
     * apart, so each must stay distinct.
     */
    private static final String REQUEST_ALL_RECYCLER_POSTER_DATA = "request_all_recycler_poster_data";//回收站请求
    private static final String REQUEST_RECYCLER_POSTER = "request_recycler_poster";//还原海报
    private static final String REQUEST_CONFIRM_DELETE_POSTER = "request_confirm_delete_poster";//彻底删除
    private TextView countText;//海报总数
    private FrameLayout bottomLayout;//容器
    private TextView restoreAllButton;//全部还原(点击有确认还原全部的对话框) 让数据全部选中 调用还原
    private ImageView recyclerButton;//还原按钮(点击有确认还原所选海报对话框) 有被选中的则显示
    /**
     * Size of the last loaded list, which is what the bottom count text shows.
     */
    private int itemCount = 0;

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_manager_recycler_poster);
    }

    @Override
    public void initView() {
        super.initView();
        // Pull-to-refresh and load-more are both turned off below, so one request with this page
        // size fetches the whole list.
        pageSize = 999;//回收最多999张数据
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        countText = ViewUtil.findView(rootView, R.id.tv_count);
        bottomLayout = ViewUtil.findView(rootView, R.id.frBottom);
        restoreAllButton = ViewUtil.findView(rootView, R.id.tvOneReduction);
        recyclerButton = ViewUtil.findView(rootView, R.id.btnRecycler);

        // Stays hidden until showPosterList receives at least one poster, so select-all is not
        // offered while the list is empty.
        rightTitleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterInit() {
        // The right title text is the toggle state: it reads 全选 when the next tap should select
        // everything and 全不选 when it should clear, and selectAll and onSelectionChanged keep it in
        // step.
        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                //点击全选的返回
                if ("全选".equals(rightTitleView.getText().toString().trim())) {
                    selectAll(true);
                } else {
                    selectAll(false);
                }
            }
        });
        //全部还原
        restoreAllButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                //默认让标题栏是全选的，且确认回收 默认全部是选中的
                selectAll(true);
                //获取被选中的id
                String ids = getSelectedIds(items);
                if (!TextUtils.isEmpty(ids)) {
                    //有被选中的 则确认还原
                    showConfirmDialog("确定还原全部海报?", ids);
                }
            }
        });
        //单个或者自选的还原
        recyclerButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                //获取被选中的id
                String ids = getSelectedIds(items);

                // Nothing is sent when no poster is selected.
                if (!TextUtils.isEmpty(ids)) {
                    //被选中的
                    showConfirmDialog("确定还原所选海报?", ids);
                }
            }
        });
    }

    /**
     * 遍历被选中的海报id
     */
    private String getSelectedIds(Items items) {
        // Casts each entry to ManagePoster and keeps, in list order, the id of every one whose
        // isSelected is set; the string ConvertUtil.listToString makes from them is sent as the
        // ids parameter of the restore request.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (((ManagePoster) items.get(i)).isSelected) {
                //被选中的海报 图片id
                list.add(((ManagePoster) items.get(i)).id);
            }
        }
        Logger.e("dataString","dataString:" +ConvertUtil.listToString(list));
        //数组转字符串
        return ConvertUtil.listToString(list);
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        //针对PosterHead这个javabean类指定绑定类PosterHeadBinder
        adapter.register(PosterHead.class, new PosterHeadBinder());
        //针对ManagePoster这个javabean类指定绑定类ManageRecyclerPosterBinder
        adapter.register(ManagePoster.class, new ManageRecyclerPosterBinder(items, new ManageRecyclerPosterBinder.SelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean isAllSelected, int selectedCount) {
                // The binder calls this whenever a row is toggled. With everything selected, or
                // with nothing selected, only the restore-all button shows, and any partial
                // selection swaps in the restore-selected button. For example, 3 of 5 selected
                // hides restore-all, shows the recycler button, sets the right title to 全选 and the
                // center title to 已选择3张海报.
                if (isAllSelected) {
                    restoreAllButton.setVisibility(View.VISIBLE);
                    recyclerButton.setVisibility(View.GONE);
                    rightTitleView.setText("全不选");
                } else {
                    if (selectedCount == 0) {
                        restoreAllButton.setVisibility(View.VISIBLE);
                        recyclerButton.setVisibility(View.GONE);
                    } else {
                        restoreAllButton.setVisibility(View.GONE);
                        recyclerButton.setVisibility(View.VISIBLE);
                    }
                    rightTitleView.setText("全选");
                }
                if (selectedCount == 0) {
                    centerTitleView.setText("回收站");
                } else {
                    centerTitleView.setText("已选择" + selectedCount + "张海报");
                }
            }
        }));
    }

    @Override
    public void onRefreshData() {
        // A refresh asks for page 0, which makes the success branch reset pageIndex to 1 and clear
        // the current items.
        requestPosterList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestPosterList(false);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        //中间标题
        centerTitleView.setText(getResources().getString(R.string.recycler_bin));
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // The first load takes the load-more path, so it sends pageIndex + 1 and keeps any
        // existing items.
        requestPosterList(false);
    }

    /**
     * 确定还原对话框
     *
     * @param content 对话框内容
     * @param ids     要还原的海报id
     */
    private void showConfirmDialog(String content, final String ids) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss is off, so each button callback must dismiss the dialog itself; the back key
        // still cancels it, but a touch outside does not.
        builder.titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(content)
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // The loading dialog stays up until the restore response reaches
                        // onSuccess2, which hides it.
                        showLoadingDialog("正在还原...");
                        requestRestorePosters(ids);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });

        builder.build().show();
    }

    /**
     * 回收站海报列表
     */
    private void requestPosterList(boolean isupdate) {
        //组装请求参数
        HLRequestParamsEntity build = new HLRequestParamsEntity().
                add("page", isupdate ? "0" : String.valueOf(pageIndex + 1)).
                add("per_page", String.valueOf(pageSize)).
                build();
        // With pageIndex at 1, a load-more call sends page 2 and per_page 999, while a refresh
        // sends page 0. The third code differs between the two cases (3001 and 3002), and the
        // response comes back to this activity parsed as AllPosterBean under
        // REQUEST_ALL_RECYCLER_POSTER_DATA.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, isupdate ? 3001 : 3002, 5004, REQUEST_ALL_RECYCLER_POSTER_DATA, build, ApiConfig.RECYCLER_POSTER_LIST, AllPosterBean.class, this);
    }

    /**
     * 还原海报
     */
    private void requestRestorePosters(String ids) {
        HLRequestParamsEntity build = new HLRequestParamsEntity().
                add("ids", ids).
                build();
        // The answer is parsed as a plain BaseHaloBean and handled under REQUEST_RECYCLER_POSTER.
        HaloHttpClient.getInstance(this).sendRequest(2004, 4001, 3001, 5004, REQUEST_RECYCLER_POSTER, build, ApiConfig.RESTORE_POSTER, BaseHaloBean.class, this);
    }

    /**
     * 彻底删除
     */
    private void requestDeletePosters(String poster_ids) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("ids", poster_ids)
                .build();

        // Handled under REQUEST_CONFIRM_DELETE_POSTER, which on success reloads the list from page
        // 0.
        HaloHttpClient.getInstance(this).sendRequest(2005,
                4001,
                3001,
                5004,
                REQUEST_CONFIRM_DELETE_POSTER,
                entity,
                ApiConfig.DELETE_POSTER,
                BaseHaloBean.class,
                this);
    }

    @Override
    public void onSuccess2(String flag, int statusCode, String message, BaseHaloBean data) {
        super.onSuccess2(flag, statusCode, message, data);
        // Each branch reads data according to the flag it was sent with; an iRet of "1" counts as
        // success, and anything else shows the server's info text as a toast.
        switch (flag) {
            //回收站
            case REQUEST_ALL_RECYCLER_POSTER_DATA://回收站列表请求回调
                hideLoading();
                if ("1".equals(data.iRet)) {
                    final AllPosterBean resultBean_mine_poster = (AllPosterBean) data;
                    // Returning here leaves the current items and buttons as they were.
                    if (resultBean_mine_poster.data == null) return;
                    //记录条数
                    itemCount = resultBean_mine_poster.data.list.size();
                    //中间标题修改名称
                    centerTitleView.setText("回收站");
                    //右侧标题全选
                    rightTitleView.setText("全选");
                    //默认不全部选中
                    restoreAllButton.setVisibility(View.VISIBLE);
                    recyclerButton.setVisibility(View.GONE);
                    //底部"共5张海报"
                    showPosterCount(itemCount);
                    // The page value is read back from the parameters the response carries, so the
                    // choice between refresh and append follows the request that produced this
                    // response.
                    if (data.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        //下拉刷新
                        pageIndex = 1;
                        clearItems();
                    } else {
                        //加载更多页面
                        pageIndex++;
                    }
                    //加载数据
                    showPosterList(resultBean_mine_poster.data);
                } else {
                    ToastUtil.show(this, data.info);
                }
                break;
            case REQUEST_RECYCLER_POSTER://还原回调
                hideDialog();
                // After a restore the list is fetched again from page 0, and a broadcast named
                // halo_houserefresh_manager_poster_data is sent so listeners can reload their
                // poster data.
                if ("1".equals(data.iRet)) {
                    //还原成功
                    ToastUtil.show(this, data.info);
                    //刷新列表获取最新数据
                    requestPosterList(true);
                    //发送刷新海报数据的广播
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houserefresh_manager_poster_data");
                } else {
                    //还原失败
                    ToastUtil.show(this, data.info);
                }
                break;
            case REQUEST_CONFIRM_DELETE_POSTER://彻底删除回调
                hideDialog();
                if ("1".equals(data.iRet)) {
                    //提示 删除成功
                    ToastUtil.show(this, data.info);
                    //刷新列表获取最新数据
                    requestPosterList(true);

                } else {
                    //提示 失败信息
                    ToastUtil.show(this, data.info);
                }

                break;
        }
    }

    /**
     * 单独处理条数的方法
     *
     * @param count 海报总数
     */
    private void showPosterCount(int count) {
        // Builds centred text from 共, the count padded with spaces and 张海报, and writes it into
        // countText; a count of 5 gives 共 5 张海报.
        SpanUtil.getBuilder("").
                setAlign(Layout.Alignment.ALIGN_CENTER).
                append("共").
                append(" " + count + " ").
                setForegroundColor(Color.parseColor("#fe3e62")).
                append("张海报").
                into(countText);
    }

    /**
     * 请求数据填充到界面
     */
    private void showPosterList(AllPosterBean.AllPosterBeanData data) {
        //有海报时显示全选和底部栏，并记录总数
        if (ListUtils.sizeOf(data.list) > 0) {
            rightTitleView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // Stamps each poster with the list size, so with 5 posters every item gets total 5.
            for (int i = 0; i < ListUtils.sizeOf(data.list); i++) {
                data.list.get(i).total = ListUtils.sizeOf(data.list);
            }
        }
        //没有海报
        if (ListUtils.sizeOf(data.list) == 0) {
            // An empty list shows the empty state, hides the bottom bar and stops the refresh
            // indicator, then returns before anything is added.
            stateLayout.showEmpty(R.string.no_null, R.drawable.none_poster, R.string.no_create_poster);
            bottomLayout.setVisibility(View.GONE);
            finishRefreshing();
            return;
        }
        addItems(data.list);
        finishRefreshing();
        // Once the adapter holds at least as many items as this response carried, load-more is
        // closed.
        if (getItemCount() >= ListUtils.sizeOf(data.list)) {
            finishLoadingMore();
        }
        // Runs afterInit again, which sets new click listeners with the same behaviour on the
        // three buttons.
        afterInit();
        notifyDataChanged();
    }

    @Override
    public void onComplete2(String flag, int statusCode, String message, BaseHaloBean data) {
        //查看tag属性是否和开始注册的相同
        switch (flag) {
            case REQUEST_ALL_RECYCLER_POSTER_DATA:
                //判断下拉刷新还是上拉加载
                if (getItemCount() > 0) {
                    finishRefreshingWithResult(false);
                    showError(statusCode, message);
                } else {
                    super.onComplete2(flag, statusCode, message, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击全选,设置
     * 1 全部选中(false:没选中)的
     * 2 改成全不选
     * 3 还原按钮不显示，显示全部还原
     * 4 记录选中海报的条数
     *
     * @param SelectedOrNot 是否是全选
     */
    private void selectAll(boolean SelectedOrNot) {
        //设置数据源
        for (int i = 0; i < getItemCount(); i++) {
            ((ManagePoster) items.get(i)).isSelected = SelectedOrNot;
        }
        // The title texts follow the new state; for example, selecting all of 4 items shows
        // 已选择4张海报 and 全不选. Both branches leave restore-all visible and hide the restore-selected
        // button.
        if (SelectedOrNot) {
            centerTitleView.setText("已选择" + getItemCount() + "张海报");
            rightTitleView.setText("全不选");
        } else {
            centerTitleView.setText("回收站");
            rightTitleView.setText("全选");
        }
        //设置 全部还原的显示与隐藏
        restoreAllButton.setVisibility(View.VISIBLE);
        //设置 还原的显示与隐藏
        recyclerButton.setVisibility(View.GONE);
        //刷新列表
        notifyDataChanged();
    }

}
