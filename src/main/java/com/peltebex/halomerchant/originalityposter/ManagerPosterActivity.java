/*
 * Lists the merchant's posters and lets the user save, share or delete one. The base recycler
 * activity drives the flow: loading and pull-to-refresh call requestPosters, replies arrive in
 * onSuccess2 and onComplete2 keyed by request tag, and bindPosterData adds each page to items and
 * updates paging. Tapping a poster opens ManagePosterDialog. Its delete action keeps the poster in
 * pendingPoster until the delete reply arrives, and then the matching row is removed. A local
 * broadcast receiver, registered in initView and unregistered in onDestroy, reloads the first page
 * when a poster-change action is broadcast.
 */
package com.peltebex.halomerchant.originalityposter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.SpanUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.casevideo.util.ImageSaver;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.originalityposter.binder.AllPosterBean;
import com.peltebex.halomerchant.originalityposter.binder.ManagePoster;
import com.peltebex.halomerchant.originalityposter.binder.ManagePosterBinder;
import com.peltebex.halomerchant.originalityposter.binder.PosterHead;
import com.peltebex.halomerchant.originalityposter.binder.PosterHeadBinder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 海报管理页面
 */
public class ManagerPosterActivity extends HaloBaseRecyclerActivity {

    /**
     * Tags sent with each request and switched on in onSuccess2 and onComplete2. They must stay
     * compile-time constants to serve as case labels, and must differ from each other.
     */
    private static final String ALL_POSTER_REQUEST = "request_all_poster_data";
    private static final String DELETE_POSTER_REQUEST = "request_delete_poster";

    private TextView countView;
    /**
     * Server-reported poster count. It is replaced on each list reply and decremented locally
     * after each successful delete, so the header updates without a reload.
     */
    private int posterTotal = 0;
    private LocalReceiver receiver;
    private Bitmap posterBitmap;
    /**
     * Poster picked for deletion. It is set before the confirm dialog, and its id is read when the
     * delete reply succeeds to find the row to remove.
     */
    private ManagePoster pendingPoster;

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_manager_poster);
    }

    @Override
    public void initView() {
        super.initView();
        // Each request asks for 999 posters per page; bindPosterData stops load-more once the item
        // count reaches the server total.
        pageSize = 999;
        // Registering here lets refresh broadcasts arrive for the whole life of the screen;
        // onDestroy undoes it.
        registerPosterReceiver();
        countView = ViewUtil.findView(rootView, R.id.tv_count);
        rightTitleView.setText("回收站");
    }

    @Override
    public void afterInit() {
        super.afterInit();
        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openActivity(ManagerRecyclerActivity.class);
            }
        });
    }

    @Override
    public void setupAdapter(MultiTypeAdapter adapter) {
        adapter.register(PosterHead.class, new PosterHeadBinder());
        adapter.register(ManagePoster.class, new ManagePosterBinder(new ManagePosterBinder.PosterClickListener() {
            @Override
            public void onPosterClick(final ManagePoster poster) {
                new ManagePosterDialog(ManagerPosterActivity.this, poster, new ManagePosterDialog.ManagePosterActionListener() {
                    @Override
                    public void onSave(final ManagePoster poster) {
                        // The loading dialog opened here is hidden on every outcome below: save
                        // success, save failure, a null bitmap and a failed image load. onStart
                        // only logs.
                        showLoadingDialog("正在保存图片...");
                        // Glide fetches the poster URL as a Bitmap into a SimpleTarget; the save
                        // starts only when onResourceReady delivers it.
                        Glide.with(ManagerPosterActivity.this).load(poster.url)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                        posterBitmap = bitmap;
                                        if (posterBitmap != null) {
                                            ImageSaver.saveBitmap(ManagerPosterActivity.this, bitmap, new ImageSaver.ImageSaveCallback() {
                                                @Override
                                                public void onStart() {
                                                    Logger.e("currentThread", "currentThread:start\t" + Thread.currentThread().getName());
                                                }

                                                @Override
                                                public void onSuccess(String message) {
                                                    hideDialog();
                                                    Logger.e("currentThread", "currentThread:success\t" + Thread.currentThread().getName());
                                                    ToastUtil.show(ManagerPosterActivity.this, "保存成功");
                                                }

                                                @Override
                                                public void onFailure(String errorMsg) {
                                                    hideDialog();
                                                    Logger.e("currentThread", "currentThread:failed\t" + Thread.currentThread().getName());
                                                    ToastUtil.show(ManagerPosterActivity.this, "保存失败");
                                                }
                                            });
                                        } else {
                                            hideDialog();
                                            ToastUtil.show(ManagerPosterActivity.this, "保存失败");
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                        hideDialog();
                                        ToastUtil.show(ManagerPosterActivity.this, "保存失败");
                                    }
                                });
                    }

                    @Override
                    public void onShareWeChat(ManagePoster poster) {
                        String url = poster.url;
                        // An empty url skips the share entirely. Otherwise the image goes to
                        // WeChat Moments through UMeng, the share is passed to
                        // ShareUtils.shareToPlatforms with platform code wx, and a broadcast asks
                        // listeners to refresh poster dynamic data.
                        if (!TextUtils.isEmpty(url)) {
                            UMImage thumb = new UMImage(ManagerPosterActivity.this, url);
                            new ShareAction(ManagerPosterActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(shareListener).withMedia(thumb).share();
                            ShareUtils.shareToPlatforms(ManagerPosterActivity.this, "sharePoster", "wx",
                                    poster.id, poster.title, "", "", poster.init_cover, "");
                            BroadcastManager.getInstance().sendBroadcast(ManagerPosterActivity.this, "halo_houserefresh_poster_dynamic_data");
                        }
                    }

                    @Override
                    public void onShareWeibo(ManagePoster poster) {
                        String url = poster.url;
                        // Same steps as the WeChat share, but the target is SINA and the platform
                        // code is wb.
                        if (!TextUtils.isEmpty(url)) {
                            UMImage thumb = new UMImage(ManagerPosterActivity.this, url);
                            new ShareAction(ManagerPosterActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener).withMedia(thumb).share();
                            ShareUtils.shareToPlatforms(ManagerPosterActivity.this, "sharePoster", "wb",
                                    poster.id, poster.title, "", "", poster.init_cover, "");
                            BroadcastManager.getInstance().sendBroadcast(ManagerPosterActivity.this, "halo_houserefresh_poster_dynamic_data");
                        }
                    }

                    @Override
                    public void onDelete(ManagePoster poster) {
                        pendingPoster = poster;
                        showDeleteConfirmDialog(poster.id);
                    }
                }).showDialog(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
            }
        }));
    }

    private void showDeleteConfirmDialog(final String id) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss(false) stops the buttons from closing the dialog by themselves, so each
        // callback dismisses it explicitly. Back still cancels because cancelable is true, while
        // outside taps are ignored.
        builder.titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true).autoDismiss(false).canceledOnTouchOutside(false)
                .title((CharSequence) "确定删除该海报吗?")
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // The loading dialog shown here is closed by hideDialog in the
                        // DELETE_POSTER_REQUEST branch of onSuccess2.
                        showLoadingDialog("正在删除...");
                        requestDeletePoster(id);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    @Override
    public void onRefreshData() {
        // A refresh sends page "0", which makes onSuccess2 clear the list before binding.
        requestPosters(true);
    }

    @Override
    public void onLoadMoreData() {
        requestPosters(false);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.manage_originality_poster));
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // The first load goes through the load-more path, so it asks for pageIndex + 1 and a
        // success increments pageIndex.
        requestPosters(false);
    }

    /**
     * A refresh sends page "0"; any other call sends pageIndex + 1. onSuccess2 reads this same
     * page value back from the reply's request entity to decide whether to clear the list.
     * Example: after a refresh sets pageIndex to 1, a load-more sends page 2, and its success
     * moves pageIndex to 2. The third code passed differs between refresh (3001) and load-more
     * (3002).
     */
    private void requestPosters(boolean refresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", refresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2001, 4001, refresh ? 3001 : 3002,
                5004, ALL_POSTER_REQUEST, entity,
                ApiConfig.SHARE_POSTER_MANAGE_URL,
                AllPosterBean.class, this);
    }

    /**
     * The poster id goes into the URL itself through addUrlPart rather than as a query parameter.
     */
    private void requestDeletePoster(final String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2005, 4001, 3001,
                5004, DELETE_POSTER_REQUEST, entity,
                ApiConfig.SHARE_POSTER_MANAGE_EDIT_URL,
                BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String originalData, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, statusCode, originalData, baseHaloBean);
        switch (tag) {
            case ALL_POSTER_REQUEST:
                hideLoading();
                // An iRet of "1" counts as success; any other value shows the server's info text
                // as a toast.
                if ("1".equals(baseHaloBean.iRet)) {
                    AllPosterBean bean = (AllPosterBean) baseHaloBean;
                    // With no data, the reply is dropped after the loading view is hidden, leaving
                    // the list and count unchanged.
                    if (bean.data == null) {
                        return;
                    }
                    posterTotal = bean.data.total;
                    showPosterCount(posterTotal);
                    // Page "0" marks a refresh: paging restarts at 1 and the old items are cleared
                    // before the new page is bound.
                    if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    bindPosterData(bean.data);
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            case DELETE_POSTER_REQUEST:
                hideDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    String deleteId = pendingPoster.id;
                    ToastUtil.show(this, baseHaloBean.info);
                    posterTotal--;
                    // Keeps the header from showing a negative count when the total was already 0.
                    if (posterTotal >= 0) {
                        showPosterCount(posterTotal);
                    }
                    // Removes the first item whose id matches and returns at once. Leaving the
                    // for-each right after items.remove matters, because continuing to iterate a
                    // list just changed through remove can throw ConcurrentModificationException.
                    // When the last poster goes, the empty view is shown.
                    for (Object obj : items) {
                        if (((ManagePoster) obj).id.equals(deleteId)) {
                            items.remove(obj);
                            notifyDataChanged();
                            if (ListUtils.sizeOf(items) == 0) {
                                stateLayout.showEmptyView(R.string.no_null, R.drawable.none_poster, R.string.no_create_poster);
                            }
                            return;
                        }
                    }
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
        }
    }

    private void showPosterCount(int posterTotal) {
        // Builds centered text of 共, the count padded with spaces, and 张海报 into countView, with a
        // foreground color set right after the count is appended.
        SpanUtil.getBuilder("")
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("共").append(" " + posterTotal + " ")
                .setForegroundColor(Color.parseColor("#fe3e62"))
                .append("张海报")
                .into(countView);
    }

    /**
     * Each poster gets the list total copied into it before the page is appended. A refresh has
     * already cleared items in onSuccess2, so addItems always appends. Load-more ends once items
     * reach the total, e.g. a total of 12 with 12 items shown.
     */
    private void bindPosterData(AllPosterBean.AllPosterBeanData data) {
        if (ListUtils.sizeOf(data.list) > 0) {
            for (int i = 0; i < ListUtils.sizeOf(data.list); i++) {
                data.list.get(i).total = data.total;
            }
        }
        addItems(data.list);
        finishRefreshing();
        // With a total of 0, the empty view replaces the list and notifyDataChanged is skipped.
        if (data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.none_poster, R.string.no_create_poster);
            return;
        } else if (getItemCount() >= data.total) {
            finishLoadingMore();
        }
        notifyDataChanged();
    }

    @Override
    public void onComplete2(String tag, int statusCode, String originalData, BaseHaloBean baseHaloBean) {
        switch (tag) {
            case ALL_POSTER_REQUEST:
                // After at least one page, finishRefreshingWithResult(false) replaces the base
                // class's completion handling for the list request.
                if (getItemCount() > 0) {
                    finishRefreshingWithResult(false);
                } else {
                    super.onComplete2(tag, statusCode, originalData, baseHaloBean);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPosterReceiver();
    }

    /**
     * Reloads the first page when the poster-change action arrives; a null intent or empty action
     * is ignored.
     */
    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if ("halo_houserefresh_manager_poster_data".equals(action)) {
                        requestPosters(true);
                    }
                }
            }
        }
    }

    private void registerPosterReceiver() {
        // The null check keeps a second call from registering another receiver.
        if (receiver == null) {
            receiver = new LocalReceiver();
            List<String> filter = new ArrayList<>();
            filter.add("halo_houserefresh_manager_poster_data");
            BroadcastManager.getInstance().registerReceiver(this, filter, receiver);
        }
    }

    private void unregisterPosterReceiver() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, receiver);
        }
    }
}
