/*
 * Shows an invitation's pages in a three-column drag-sort grid, lets the user delete pages locally
 * and saves the resulting page order to the server. loadData reads the invitation from the intent
 * and requests its pages; onSuccess2 copies them into currentCards, the list the grid adapter
 * shows, and keeps the response in cardData as the reference order. A delete goes through a
 * confirm dialog to removeCard, which edits only local lists. Save, back and the system back key
 * all compare the ids of cardData.pages with those of currentCards: when they differ, save posts
 * the new id order and, once the server answers, broadcasts refresh events and closes, while back
 * asks whether to discard the edits.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.invitationcard.adapter.SortCardAdapter;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.halomerchant.invitationcard.bean.WeddingCardBean;
import com.peltebex.halomerchant.invitationcard.view.dragview.DragSortGridView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ListUtils;

public class SortDragWeddingCardActivity extends HaloBaseHttpAppActivity {

    /**
     * Request tags: onSuccess2 tells responses apart by matching the tag each request was sent
     * with.
     */
    public static final String REQUEST_CHANGE_SORT_CARD = "request_change_sort_card";
    private SortCardAdapter cardAdapter;
    private DragSortGridView dragGridView;
    /**
     * currentCards backs the grid adapter. originalCards and currentIds are edited by the same
     * index in removeCard; currentIds holds the server's sort ids, which may be missing or fewer.
     */
    private List<CardBean> currentCards = new ArrayList<>();
    private List<CardBean> originalCards = new ArrayList<>();
    private List<String> currentIds = new ArrayList<>();
    private List<String> originalIds = new ArrayList<>();
    /**
     * Ids of pages removed through removeCard, in removal order.
     */
    private List<String> deleteIds = new ArrayList<>();
    /**
     * The invitation passed in by launch; its id drives the load and save requests, and it is
     * handed to the adapter once pages load.
     */
    private MyCardBeanDataList modeBean;
    /**
     * Pager position read from the intent, default 0, only passed back in the sort-success
     * broadcast.
     */
    private int selectedPosition;
    private static final String EXTRA_CURRENT_MODE_BEAN = "current_mode_bean";
    private static final String EXTRA_VIEWPAGER_SELECTED_POSITION = "viewpager_selected_position";
    public static final String REQUEST_DELETE_CARD_PAGE = "request_delete_card-page";
    private static final String REQUEST_WEDDING_CARD_DATA = "request_wedding_card_data";
    /**
     * Set by a local removal or a server delete reply, and cleared once the next successful page
     * load shows the deleted toast.
     */
    private boolean hasDeleted = false;
    /**
     * Grid position of the card whose delete button was last tapped; removeCard reads it after
     * confirmation, so it must be set before the dialog opens.
     */
    private int currentDeletePosition;
    private boolean isSortChanged;
    /**
     * Last loaded server data; this class never edits its pages, so they serve as the baseline for
     * every dirty check.
     */
    private MyCardBeanDataList cardData;
    private String invitationId;

    /**
     * The bean travels as a serializable extra and is read back in loadData; the result is
     * requested under code 0x0009.
     */
    public static void launch(Activity context, MyCardBeanDataList bean, int selectedPosition) {

        Intent intent = new Intent(context, SortDragWeddingCardActivity.class);
        intent.putExtra(EXTRA_CURRENT_MODE_BEAN, bean);
        intent.putExtra(EXTRA_VIEWPAGER_SELECTED_POSITION, selectedPosition);
        context.startActivityForResult(intent, 0x0009);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_sort_drag_wedding_card);
    }

    @Override
    public void initView() {
        dragGridView = (DragSortGridView) findViewById(R.id.mDragView);
        dragGridView.setDragModel(1);
        initDragView();
        Glide.get(this).clearMemory();
        // adapter
        cardAdapter = new SortCardAdapter(this, currentCards);
        // currentCards is handed to the adapter and later changed in place followed by
        // notifyDataSetChanged, so it must not be reassigned.
        dragGridView.setAdapter(cardAdapter);
        initAdapterListener();
    }

    private void initDragView() {
        dragGridView.setNumColumns(3);
        dragGridView.setNoPositionChangeItemCount(1);
        dragGridView.setOnDragSelectListener(new DragSortGridView.OnDragSelectListener() {
            @Override
            public void onDragStart(View view) {
                // The dragged view is enlarged by 10% as feedback while it moves.
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);
            }

            @Override
            public void onDragStateChanged(boolean isEdit) {

            }

            @Override
            public void onDragEnd(View view) {
            }

        });
    }

    private void initAdapterListener() {
        cardAdapter.setListener(new SortCardAdapter.OnSortCardDeleteListener() {
            @Override
            public void onDeleteClick(final CardBean bean, int position) {
                // The position is stored here because removeCard, run later from the positive
                // button, works from it rather than from the id.
                currentDeletePosition = position;
                showDeleteDialog(bean.id);
            }
        });
    }

    private void showDeleteDialog(final String pageId) {
        // autoDismiss is off, so each button callback dismisses the dialog itself; touching
        // outside does not cancel it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder
                .titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title((CharSequence) "确定删除该页面吗?")
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        removeCard(pageId);
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    // 删除此页的图片和id
    private void removeCard(String pageId) {
        // Returns without changes when the stored position is outside the list, e.g. position 5
        // with 5 cards.
        if (currentDeletePosition < 0 || currentDeletePosition >= currentCards.size()) {
            return;
        }
        // Removal is local only: the server learns of it when the saved order omits the id, and
        // the shorter list makes isSortDirty true.
        deleteIds.add(currentCards.get(currentDeletePosition).id);
        currentCards.remove(currentDeletePosition);
        // originalCards is edited at the same index as currentCards, so the two must have the same
        // length here.
        originalCards.remove(currentDeletePosition);
        cardAdapter.notifyDataSetChanged();
        hasDeleted = true;
        // currentIds may be shorter or empty when the server sent no sort ids, hence its own bound
        // check.
        if (currentDeletePosition < currentIds.size()) currentIds.remove(currentDeletePosition);
    }


    @Override
    public void setupContent() {
        super.setupContent();
        // The right title acts as the save button, and its clicks are routed to this activity's
        // onClick.
        centerTitleView.setText(getResources().getString(R.string.set_delete));
        rightTitleView.setText(getResources().getString(R.string.save));
        rightTitleView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Nothing is requested when the intent has no bean or its id is empty, which leaves the
        // grid empty and cardData null.
        selectedPosition = getIntent().getIntExtra(EXTRA_VIEWPAGER_SELECTED_POSITION, 0);
        modeBean = (MyCardBeanDataList) getIntent().getSerializableExtra(EXTRA_CURRENT_MODE_BEAN);

        if (modeBean != null) {
            invitationId = modeBean.id;
            if (!TextUtils.isEmpty(invitationId)) {
                showLoading();
                requestCardData(true, invitationId);
            }
        }
    }

    private void requestCardData(boolean isReLoad, String id) {
        // The invitation id goes into the URL; the reply is parsed as WeddingCardBean and
        // delivered to onSuccess2 under REQUEST_WEDDING_CARD_DATA.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                REQUEST_WEDDING_CARD_DATA,
                entity,
                ApiConfig.WEDDING_CARD_DATA_URL,
                WeddingCardBean.class,
                this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBarRightTitle: {

                //排序
                if (cardData != null && currentCards != null) {
                    // These four values only feed the log line below; the save request builds its
                    // own payload.
                    String oldSort = extractIds(cardData.pages).toString();
                    String showSort = extractIds(currentCards).toString();
                    String sort_ids = joinIds(extractIds(currentCards));
                    String delete_ids = diffIds(extractIds(currentCards), extractIds(cardData.pages));
                    Logger.e("getSortPage", "\nisChange:" + !oldSort.equals(showSort)
                            + "\nmOriginaIdStrings:" + extractIds(cardData.pages).toString()
                            + "\nmCurrentIdStrings:" + extractIds(currentCards).toString()
                            + "\nsort_ids:" + sort_ids
                            + "\ngetDeleteIds:" + delete_ids
                            + "\nmCurrentNeedDeletePosition:" + currentDeletePosition
                    );
                    // A tap before data has loaded does nothing, because the outer check needs
                    // cardData.
                    if (isSortDirty()) {
                        showMessageDialog("正在保存页面排序", true);
                        // The ids are sent in List.toString form, e.g. ids a, b, c give "[a, b,
                        // c]", not the comma string held in sort_ids.
                        requestSaveSort(extractIds(currentCards).toString(), invitationId);


                    } else {
                        // With no change the screen closes without sending a request.
                        finish();
                        finishSelf(false);

                    }
                }

                break;
            }
            case R.id.topBarBack: {
                // Before data loads isSortDirty returns true, so back at that point shows the
                // discard dialog.
                if (isSortDirty()) {
                    //有修改
                    showDiscardDialog(false);
                } else {
                    finishSelf(false);
                }
                break;
            }
        }
    }


    /**
     * Every path ends in finish; the success flag only adds an earlier finish call.
     */
    private void finishSelf(boolean isSuccess) {
        if (isSuccess) {
            finish();
        }
        finish();
    }

    private boolean isSortDirty() {
        // Missing data counts as dirty.
        if (cardData == null || currentCards == null) return true;
        // The check is order-sensitive: server ids [a, b, c] against shown [a, c, b] or [a, c]
        // both count as changed, so reorders and deletions alike make the screen dirty.
        isSortChanged = !extractIds(cardData.pages).toString().equals(extractIds(currentCards).toString());
        return isSortChanged;
    }

    @Override
    public void onBackPressed() {
        if (isSortDirty()) {
            //有修改
            showDiscardDialog(false);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 放弃修改
     */
    private void showDiscardDialog(boolean cancelOnTouchOutside) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Like the delete dialog, each callback dismisses itself; both callers pass false, so
        // outside touches never cancel it.
        builder
                .titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(cancelOnTouchOutside)
                .title((CharSequence) "确定放弃修改吗?")
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.app_title_bg_color)
                .negativeColorRes(R.color.app_title_bg_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        finishSelf(false);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 求差异集合,得到需要删除的页面的id
     */
    private String diffIds(List<String> listAfter, List<String> listBefore) {
        // Keeps each before-id missing from after, in before order; e.g. before [a, b, c] and
        // after [c, a] give "b", and an id repeated in before appears twice.
        List<String> deleteIds = new ArrayList<>();
        for (int i = 0; i < listBefore.size(); i++) {
            if (!listAfter.contains(listBefore.get(i))) {
                //求出差异集合，就是deleteIds集合
                deleteIds.add(listBefore.get(i));
            }
        }
        return joinIds(deleteIds);
    }

    /**
     * String 拼接逗号
     */
    @NonNull
    private String joinIds(List<String> listAfter) {
        // Returns "" for null or empty input; e.g. [a] gives "a" and [a, b, c] gives "a,b,c", with
        // no trailing comma because the last element is appended bare.
        StringBuffer stringBuffer = new StringBuffer();
        if (ListUtils.sizeOf(listAfter) > 0) {
            if (listAfter.size() == 1) {
                stringBuffer.append(listAfter.get(0));
            } else {
                for (int i = 0; i < listAfter.size(); i++) {
                    if (i == 0) {
                        stringBuffer.append(listAfter.get(i) + ",");
                    } else if (i == listAfter.size() - 1) {
                        stringBuffer.append(listAfter.get(i));
                    } else {
                        stringBuffer.append(listAfter.get(i) + ",");
                    }
                }
            }
        }
        return stringBuffer.toString();

    }


    /**
     * 保存页面排序
     */
    private void requestSaveSort(String sort_ids, String inviteId) {
        // Disabling save blocks repeat taps while the request runs; onComplete2 and the failure
        // branch of onSuccess2 turn it back on.
        rightTitleView.setEnabled(false);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page_ids", sort_ids)
                .add("invite_id", inviteId)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2004,
                4001,
                3003,
                5002,
                REQUEST_CHANGE_SORT_CARD,
                entity,
                ApiConfig.CHANGE_CARD_SORT_URL,
                BaseHaloBean.class,
                this);
    }

    /**
     * @param position_pages 包含页和对应的位置集合
     * @param pages          顺序页
     */
    private String buildSortJson(List<String> position_pages, List<CardBean> pages) {
        //{"id1":"1","id2":"2"}，不含第一页和最后一页
        StringBuffer buffer = new StringBuffer();
        // Only pages between the first and the last are written, keyed by page id with the
        // unquoted value at the same index of position_pages; e.g. ids p0..p3 with positions [x,
        // 2, 3, y] give {"p1":2,"p2":3}. Fewer than three pages give "{}", and position_pages must
        // hold at least pages.size() - 1 entries.
        if (pages.size() > 2) {
            for (int i = 1; i < pages.size() - 1; i++) {
                String key = pages.get(i).id;
                String value = position_pages.get(i);
                // With exactly three pages only the middle one is written, so it opens and closes
                // the object by itself.
                if (pages.size() == 3) {
                    if (i == 1) {
                        buffer.append("{");
                        buffer.append("\"");
                        buffer.append(key);
                        buffer.append("\"");
                        buffer.append(":");
                        buffer.append(value);
                        buffer.append("}");
                    }
                } else {
                    if (i == 1) {
                        buffer.append("{");
                        buffer.append("\"");
                        buffer.append(key);
                        buffer.append("\"");
                        buffer.append(":");
                        buffer.append(value);
                        buffer.append(",");
                    } else if (i == pages.size() - 2) {
                        buffer.append("\"");
                        buffer.append(key);
                        buffer.append("\"");
                        buffer.append(":");
                        buffer.append(value);
                        buffer.append("}");
                    } else {
                        buffer.append("\"");
                        buffer.append(key);
                        buffer.append("\"");
                        buffer.append(":");
                        buffer.append(value);
                        buffer.append(",");
                    }
                }
            }
        } else {
            buffer.append("{");
            buffer.append("}");
        }

        return buffer.toString();
    }


    private List<String> extractIds(List<CardBean> pages) {
        List<String> list = new ArrayList<>();
        // Null or empty input gives an empty list, so the toString comparisons in isSortDirty
        // still work on a missing page list.
        if (ListUtils.sizeOf(pages) >= 1) {
            for (int i = 0; i < pages.size(); i++) {
                list.add(pages.get(i).id);
            }
        }
        return list;
    }


    @Override
    public void onSuccess2(String url, int statusCode, String msg, BaseHaloBean baseBean) {
        super.onSuccess2(url, statusCode, msg, baseBean);
        if (REQUEST_WEDDING_CARD_DATA.equals(url)) {
            hideLoading();
            WeddingCardBean bean = (WeddingCardBean) baseBean;
            // An iRet of "1" marks success; any other value shows the server's info text.
            if ("1".equals(bean.iRet)) {
                if (bean.data == null) {
                    hideDialog();
                    return;
                }
                hideDialog();
                cardData = bean.data;
                // An empty page list keeps the current grid but cardData is already replaced
                // above, so the dirty-check baseline becomes empty.
                if (ListUtils.sizeOf(bean.data.pages) > 0) {
                    currentCards.clear();
                    originalCards.clear();
                    // Both lists are refilled from the same response, so removeCard's shared index
                    // lines up again.
                    currentCards.addAll(bean.data.pages);
                    originalCards.addAll(bean.data.pages);
                    cardAdapter.setCard(modeBean);
                    //sort ids
                    if (!ListUtils.isEmpty(bean.data.sort_ids)) {
                        currentIds.clear();
                        originalIds.clear();
                        currentIds.addAll(bean.data.sort_ids);
                        originalIds.addAll(bean.data.sort_ids);
                    }
                }
                // A pending delete is confirmed by toast once the reload succeeds, then the flag
                // is cleared.
                if (hasDeleted) {
                    ToastUtil.show(this, "删除成功");
                    hasDeleted = false;
                }
            } else {
                ToastUtil.show(this, bean.info);
            }
        } else if (REQUEST_DELETE_CARD_PAGE.equals(url)) {
            // A successful server delete triggers a full reload, and the toast appears when that
            // reload arrives.
            if ("1".equals(baseBean.iRet)) {
                hasDeleted = true;
                if (!TextUtils.isEmpty(invitationId)) {
                    requestCardData(true, invitationId);
                }
            } else {
                hasDeleted = false;
                rightTitleView.setEnabled(true);
                hideDialog();
                ToastUtil.show(this, baseBean.info);
            }
        } else if (REQUEST_CHANGE_SORT_CARD.equals(url)) {
            if ("1".equals(baseBean.iRet)) {
                // Three refresh broadcasts go out before closing; only the second carries
                // selectedPosition.
                ToastUtil.show(this, baseBean.info);
                BroadcastManager.getInstance().sendBroadcast(SortDragWeddingCardActivity.this, "refresh_card_list_data");
                BroadcastManager.getInstance().sendBroadcast(SortDragWeddingCardActivity.this, "refresh_change_card_sort_success", selectedPosition);
                BroadcastManager.getInstance().sendBroadcast(SortDragWeddingCardActivity.this, "invitation_card_page_info_is_changed");
                rightTitleView.setEnabled(true);
                finishSelf(true);
            } else {
                rightTitleView.setEnabled(true);
                hideDialog();
                ToastUtil.show(this, baseBean.info);
            }
        }
    }

    @Override
    public void onComplete2(String url, int statusCode, String msg, BaseHaloBean baseBean) {
        super.onComplete2(url, statusCode, msg, baseBean);
        // Runs after every response, so the save button is enabled again even when no success
        // branch did it.
        rightTitleView.setEnabled(true);
    }

}
