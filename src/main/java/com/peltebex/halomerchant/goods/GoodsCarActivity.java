/*
 * Shows the merchant's purchase list as rows: each goods type, followed by its goods. The user can
 * tick goods to see a running total and buy them, or switch to edit mode, mark goods and delete
 * them on the server. cartData is the single model behind the rows. Each item carries two flags,
 * isChecked for buying and isDeleteChecked for deleting, and editMode decides which flag clicks,
 * type headers and select-all change. After any flag change, refreshCheckState works out the type
 * and select-all marks from the items and, outside edit mode, the total. Server replies come back
 * through onSuccess2 and onComplete2, keyed by the request tag.
 */
package com.peltebex.halomerchant.goods;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.goods.adapter.PurchaseGoodsAdapter;
import com.peltebex.halomerchant.goods.adapter.PurchaseTypeAdapter;
import com.peltebex.halomerchant.goods.bean.PurchaseGoodsBean;
import com.peltebex.halomerchant.goods.bean.PurchaseGoodsChangeNumBean;
import com.peltebex.halomerchant.goods.bean.PurchaseGoodsItem;
import com.peltebex.halomerchant.goods.bean.PurchaseGoodsType;
import com.peltebex.halomerchant.goods.dialog.EditGoodsNumDialog;
import com.peltebex.halomerchant.goods.registrar.PurchaseGoodsRegistrar;
import com.peltebex.halomerchant.haloservice.WriteServiceOrderInfoActivity;
import com.peltebex.halomerchant.view.QuantitySelector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.http.HaloHttpClientV2;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 采购清单
 */
public class GoodsCarActivity extends HaloBaseRecyclerActivity {
    /**
     * Request tags are passed as the url argument of sendRequest and come back as the switch key
     * in onSuccess2 and onComplete2, so each tag must stay unique.
     */
    private static final String REQUEST_GOODS_LIST = "request_purchase_goods_list";
    private static final String REQUEST_LIST_DELETE = "request_purchase_list_delete";
    private static final String REQUEST_LIST_NUM_CHANGE = "request_purchase_list_num_change";
    private View.OnClickListener editClickListener;
    private View.OnClickListener buyClickListener;
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener selectAllClickListener;

    private ImageView selectAllIcon;
    private TextView selectAllText;
    private TextView priceBeforeText;
    private TextView priceText;
    private TextView submitText;
    /**
     * Mirrors the select-all icon; it is recomputed by refreshCheckState and decides whether
     * selectAll ticks or clears.
     */
    private boolean allSelected;
    /**
     * Latest list or delete response; every selection, total and purchase loop reads its data.list
     * of types and their goods.
     */
    private PurchaseGoodsBean cartData;
    private boolean editMode = false;
    private EditGoodsNumDialog numberDialog;
    /**
     * Count before an optimistic quantity edit, used to roll the item back when the server rejects
     * it.
     */
    private String previousNum = "0";
    /**
     * Only the most recent item whose count was changed is kept, so each reply updates this one
     * item.
     */
    private PurchaseGoodsItem editingItem;
    private LocalBroadcastReceiver houseCarReceiver;   // 清单更改广播
    /**
     * Set by the receiver and cleared by onResume or a fresh list load.
     */
    private boolean isChanged = false;// 清单是否更改
    private String cartSource;

    private void bindViews() {
        selectAllIcon = (ImageView) findViewById(R.id.iv_check);
        selectAllText = (TextView) findViewById(R.id.tv_select_all);
        priceBeforeText = (TextView) findViewById(R.id.tv_price_before);
        priceText = (TextView) findViewById(R.id.tv_price);
        submitText = (TextView) findViewById(R.id.tv_submit);
    }


    /**
     * overridePendingTransition must follow startActivity so the slide animation applies to this
     * launch.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GoodsCarActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    /**
     * The layout set here provides the views that bindViews later looks up by id.
     */
    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_purchase_goods);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    /**
     * Both refresh and load-more fetch the whole list; the flag only changes one code passed to
     * the client, and setupContent turns load-more off.
     */
    @Override
    public void onRefreshData() {
        reloadCartList(true);
    }

    @Override
    public void onLoadMoreData() {
        reloadCartList(false);
    }

    /**
     * Registers the change receiver before binding the bottom bar views.
     */
    @Override
    public void initView() {
        super.initView();
        registerHouseCarReceiver();
        centerTitleView.setText("");
        bindViews();
    }

    /**
     * exitEditMode starts the screen in buy mode. When no list has loaded yet, its loops and
     * refreshCheckState return early.
     */
    @Override
    public void setupContent() {
        super.setupContent();
        bindClickListeners();
        rightTitleView.setVisibility(View.VISIBLE);
        exitEditMode();
        GoodsViewHelper.setCheckIcon(selectAllIcon, allSelected);
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * Each listener is created only once and reused if this runs again.
     */
    private void bindClickListeners() {
        if (buyClickListener == null) {
            buyClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 编辑状态下删除，否则去购买
                    if (editMode) {
                        // The same bottom button deletes in edit mode and buys otherwise.
                        showDeleteConfirm();
                    } else {
                        buyCheckedGoods();
                    }
                }
            };
        }

        if (editClickListener == null) {
            editClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleEditMode();
                }
            };
        }
        if (selectAllClickListener == null) {
            selectAllClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectAll();
                    // selectAll only changes item flags, so the rows must be redrawn here.
                    notifyDataChanged();
                }
            };
        }
        selectAllIcon.setOnClickListener(selectAllClickListener);
        rightTitleView.setOnClickListener(editClickListener);
        submitText.setOnClickListener(buyClickListener);
    }

    /**
     * The typed text is turned into an int with ConvertUtil.toInt and pushed into the same
     * QuantitySelector with setCountAndNotify, then the dialog closes.
     */
    private void showNumberDialog(final QuantitySelector selector) {
        numberDialog = new EditGoodsNumDialog(this, selector, new EditGoodsNumDialog.NumInputListener() {
            @Override
            public void onNumSubmit(String num) {

                int amount = library.util.convert.ConvertUtil.toInt(num);
                selector.setCountAndNotify(amount);
                numberDialog.dismissDialog();
            }
        });
        numberDialog.showDialog(300, true, false, -1, false, -1, true);
    }

    /**
     * Checks that at least one item is marked for deletion before asking for confirmation. break
     * leaves only the inner loop, so the remaining types are still scanned, but the answer does
     * not change.
     */
    private void showDeleteConfirm() {
        if (cartData == null) {
            return;
        }

        boolean hasChecked = false;
        for (int i = 0; i < cartData.data.list.size(); i++) {
            for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                if (cartData.data.list.get(i).goods.get(j).isDeleteChecked) {
                    hasChecked = true;
                    break;
                }
            }
        }
        if (!hasChecked) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "请选择要删除的商品");
            return;
        }
        // autoDismiss(false) leaves closing to each button, so the positive button starts
        // deleteGoods and then dismisses the dialog itself.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true).autoDismiss(false).canceledOnTouchOutside(false).title((CharSequence) "")
                .positiveText("")
                .negativeText("")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteGoods();
                        dialog.dismiss();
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
     * First load of the list; passing false selects the non-refresh code.
     */
    @Override
    public void loadData() {
        super.loadData();
        requestCartList(false);
    }

    /**
     * An item click toggles isDeleteChecked in edit mode and isChecked otherwise.
     * refreshCheckState then updates the type mark, the select-all icon and, in buy mode, the
     * total.
     */
    @Override
    public void setupAdapter(MultiTypeAdapter multiTypeAdapter) {
        PurchaseGoodsRegistrar.registerPurchaseGoods(multiTypeAdapter, new PurchaseGoodsAdapter.PurchaseGoodsListener() {
            @Override
            public void onClick(PurchaseGoodsItem item) {
                if (editMode) {
                    item.isDeleteChecked = !item.isDeleteChecked;
                } else {
                    item.isChecked = !item.isChecked;
                }
                refreshCheckState();
                notifyDataChanged();
            }

            @Override
            public void onCountChanged(PurchaseGoodsItem item, int count) {
                // Saves the old count and the item, then writes the new count into the item at
                // once. The reply either confirms it or restores previousNum.
                previousNum = item.num;
                editingItem = item;
                item.num = count + "";
                changeGoodsNum(item.num, item.item_id);
            }

            @Override
            public void onNumClick(PurchaseGoodsItem item, QuantitySelector selector) {
                showNumberDialog(selector);
            }

        }, new PurchaseTypeAdapter.PurchaseTypeListener() {
            @Override
            public void onTypeClick(PurchaseGoodsType item) {
                toggleTypeChecked(item);
                notifyDataChanged();
            }
        });
    }


    /**
     * @param is_refresh 是否是刷新，reloadCartList(true)：刷新  reloadCartList(false)：加载更多
     */
    private void reloadCartList(boolean is_refresh) {
        requestCartList(is_refresh);
    }

    /**
     * Sends an empty parameter set and names this activity as the callback, so the reply arrives
     * in onSuccess2 under REQUEST_GOODS_LIST.
     */
    private void requestCartList(boolean is_refresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HaloHttpClientV2.getInstance(this).sendRequest(
                2001,
                4001,
                is_refresh ? 3001 : 3002,
                5002,
                REQUEST_GOODS_LIST, entity, ApiConfig.CANG_CART_LIST_URL, PurchaseGoodsBean.class, this);
    }

    /**
     * Joins the ids of marked items into a bracketed list. For ids 12 and 15, the buffer "12,15,"
     * loses its trailing comma and is sent as "[12,15]". The reply is parsed as a full
     * PurchaseGoodsBean, so the list can be rebuilt from it.
     */
    private void deleteGoods() {

        showLoadingDialog();
        if (cartData == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cartData.data.list.size(); i++) {
            for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                if (cartData.data.list.get(i).goods.get(j).isDeleteChecked) {
                    sb.append(cartData.data.list.get(i).goods.get(j).item_id);
                    sb.append(",");
                }
            }
        }
        if (sb.length() <= 0) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "请选择要删除的商品");
            return;
        } else {
            sb.deleteCharAt(sb.length() - 1);
        }
        String goodsIdsStr = "[";
        goodsIdsStr = goodsIdsStr + sb.toString() + "]";

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("item_id", goodsIdsStr).build();
        HaloHttpClientV2.getInstance(this).sendRequest(2005,
                4001, REQUEST_LIST_DELETE, entity, ApiConfig.CANG_CART_ITEM_URL,
                PurchaseGoodsBean.class, this);
    }

    /**
     * Sends the item id and the new count, with "num" added as a URL part. A loading dialog covers
     * the wait until onSuccess2 or onComplete2 hides it.
     */
    private void changeGoodsNum(String num, String item_id) {
        showLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("item_id", item_id)
                .add("num", num)
                .addUrlPart("num").build();
        HaloHttpClientV2.getInstance(this).sendRequest(2003,
                4001, REQUEST_LIST_NUM_CHANGE, entity, ApiConfig.cangBaseUrl + "/api/v4/cart",
                PurchaseGoodsChangeNumBean.class, this);
    }

    @Override
    public void onSuccess2(String url, int sendWhat, String method, BaseHaloBean response) {
        // An iRet of "1" means success in each branch; otherwise the server's info text is shown
        // as a toast.
        super.onSuccess2(url, sendWhat, method, response);
        switch (url) {
            case REQUEST_GOODS_LIST:
                // Rows are rebuilt with each non-empty type followed by its goods. For types A (2
                // goods), B (0) and C (1), the rows become A, a1, a2, C, c1.
                finishRefreshing();
                if ("1".equals(response.iRet)) {
                    cartData = (PurchaseGoodsBean) response;
                    clearItems();
                    // Runs before the rows are added, so each type header already carries its
                    // isClickable value when it is bound.
                    updateClickableStates();
                    for (int i = 0; i < cartData.data.list.size(); i++) {
                        if (cartData.data.list.get(i).goods.size() == 0) {
                            continue;
                        }
                        addItem(cartData.data.list.get(i));
                        addItems(cartData.data.list.get(i).goods);
                    }
                    notifyDataChanged();
                    // Fresh data from the server covers any earlier change broadcast, so isChanged
                    // is cleared and the select-all icon is reset to unticked.
                    isChanged = false;
                    allSelected = false;
                    com.peltebex.halomerchant.goods.GoodsViewHelper.setCheckIcon(selectAllIcon, allSelected);
                    // getItemCount counts the rows just added, so an empty list or one whose types
                    // are all empty shows the blank page.
                    if (getItemCount() == 0) {
                        stateLayout.showEmpty(
                                R.string.no_null,
                                R.drawable.purchase_blank_img_list,
                                R.string.purchase_no_data);
                    }
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), response.info);
                }
                break;
            // A successful delete returns the updated list, which is rebuilt the same way as a
            // list load.
            case REQUEST_LIST_DELETE:
                hideLoadingDialog();
                if ("1".equals(response.iRet)) {
                    cartData = (PurchaseGoodsBean) response;
                    clearItems();
                    updateClickableStates();
                    for (int i = 0; i < cartData.data.list.size(); i++) {
                        if (cartData.data.list.get(i).goods.size() == 0) {
                            continue;
                        }
                        addItem(cartData.data.list.get(i));
                        addItems(cartData.data.list.get(i).goods);
                    }
                    notifyDataChanged();
                    allSelected = false;
                    GoodsViewHelper.setCheckIcon(selectAllIcon, allSelected);
                    if (getItemCount() == 0) {
                        stateLayout.showEmpty(
                                R.string.no_null,
                                R.drawable.purchase_blank_img_list,
                                R.string.purchase_no_data);
                    }
                    // 清单已更改，发送广播
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_housecar_is_changed");
                } else {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), response.info);
                }
                break;
            // On success the count from the server replaces the optimistic value and the total is
            // recalculated; on failure the saved count is put back.
            case REQUEST_LIST_NUM_CHANGE:
                hideLoadingDialog();
                if ("1".equals(response.iRet)) {
                    PurchaseGoodsChangeNumBean numberResponse = (PurchaseGoodsChangeNumBean) response;
                    editingItem.num = numberResponse.data.num;
                    updateTotalPrice();
                    notifyDataChanged();
                } else {

                    ToastUtil.show(HaloMerchantApplication.getInstance(), response.info);
                    editingItem.num = previousNum;
                    notifyDataChanged();
                }
                break;
        }

    }

    /**
     * For the delete and quantity tags, hides the loading dialog. For a quantity change, it also
     * writes previousNum back into editingItem and redraws.
     */
    @Override
    public void onComplete2(String url, int sendWhat, String method, BaseHaloBean response) {
        super.onComplete2(url, sendWhat, method, response);
        switch (url) {
            case REQUEST_LIST_DELETE:
                hideLoadingDialog();
                break;
            case REQUEST_LIST_NUM_CHANGE:
                hideLoadingDialog();
                editingItem.num = previousNum;
                notifyDataChanged();
                break;
        }
    }

    /**
     * In edit mode every type header is clickable and each item's editmode flag is set. In buy
     * mode a type is clickable only if it has at least one item that is not deleted and whose
     * sell_type is not "0". For example, a type holding one deleted item and one item with
     * sell_type "0" is not clickable; adding a normal item makes it clickable.
     */
    private void updateClickableStates() {
        if (cartData == null) {
            return;
        }
        if (editMode) {
            for (int i = 0; i < cartData.data.list.size(); i++) {
                cartData.data.list.get(i).isClickable = true;
                for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                    cartData.data.list.get(i).goods.get(j).editmode = editMode;
                }
            }
        } else {
            for (int i = 0; i < cartData.data.list.size(); i++) {
                boolean typeClickable = false;

                for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                    if ("1".equals(cartData.data.list.get(i).goods.get(j).is_deleted)) {
                        continue;
                    } else if ("0".equals(cartData.data.list.get(i).goods.get(j).sell_type)) {
                        continue;
                    } else {
                        typeClickable = true;
                        break;
                    }
                }
                cartData.data.list.get(i).isClickable = typeClickable;
            }
        }
    }

    /**
     * Bound to the right title view and switches between the two modes.
     */
    private void toggleEditMode() {
        if (editMode) {
            exitEditMode();
        } else {
            enterEditMode();
        }
    }

    /**
     * Cancels this activity's pending requests, stops any refresh in progress and disables
     * pull-to-refresh, so a reply cannot replace the list while goods are being marked. Every item
     * starts unmarked for deletion.
     */
    private void enterEditMode() {
        editMode = true;
        rightTitleView.setText("");
        priceBeforeText.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
        submitText.setText("");
        HaloHttpClient.getInstance(this).cancelRequests((Object) this);
        finishRefreshing();
        refreshLayout.setEnableRefresh(false);
        if (cartData != null) {
            for (int i = 0; i < cartData.data.list.size(); i++) {
                for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                    cartData.data.list.get(i).goods.get(j).isDeleteChecked = false;
                    cartData.data.list.get(i).goods.get(j).editmode = editMode;
                }
            }
        }

        priceText.setVisibility(View.GONE);
        priceBeforeText.setVisibility(View.GONE);
        updateClickableStates();
        refreshCheckState();
        notifyDataChanged();
    }

    /**
     * Re-enables pull-to-refresh and clears each item's editmode flag. Deletion marks are left as
     * they are, because enterEditMode resets them on the next entry.
     */
    private void exitEditMode() {
        editMode = false;
        rightTitleView.setText("");
        priceBeforeText.setVisibility(View.VISIBLE);
        priceText.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(true);
        if (cartData != null) {
            for (int i = 0; i < cartData.data.list.size(); i++) {
                for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                    cartData.data.list.get(i).goods.get(j).editmode = editMode;
                }
            }
        }
        priceText.setVisibility(View.VISIBLE);
        priceBeforeText.setVisibility(View.VISIBLE);
        updateClickableStates();
        refreshCheckState();
        notifyDataChanged();
    }

    /**
     * The type's current isChecked is the state before the click; every item in the type gets the
     * opposite value. In buy mode this includes deleted and unsellable items, which the total and
     * the purchase both ignore. refreshCheckState then recomputes the type mark.
     */
    public void toggleTypeChecked(PurchaseGoodsType item) {
        if (editMode) {
            for (int i = 0; i < item.goods.size(); i++) {
                if (item.isChecked) {
                    item.goods.get(i).isDeleteChecked = false;
                } else {
                    item.goods.get(i).isDeleteChecked = true;
                }
            }
        } else {
            for (int i = 0; i < item.goods.size(); i++) {
                if (item.isChecked) {
                    item.goods.get(i).isChecked = false;
                } else {
                    item.goods.get(i).isChecked = true;
                }
            }
        }
        refreshCheckState();
    }

    /**
     * Does nothing before a list has loaded. The current allSelected decides the direction: ticked
     * clears all, unticked sets all. Edit mode touches every item, while buy mode touches only
     * sellable items.
     */
    public void selectAll() {
        if (cartData == null) {
            return;
        }
        if (editMode) {
            if (allSelected) {
                for (int i = 0; i < cartData.data.list.size(); i++) {
                    for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                        cartData.data.list.get(i).goods.get(j).isDeleteChecked = false;
                    }
                }
            } else {
                for (int i = 0; i < cartData.data.list.size(); i++) {
                    for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                        cartData.data.list.get(i).goods.get(j).isDeleteChecked = true;
                    }
                }
            }
        } else {
            if (allSelected) {
                for (int i = 0; i < cartData.data.list.size(); i++) {
                    for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                        if ("1".equals(cartData.data.list.get(i).goods.get(j).is_deleted)) {
                            continue;
                        } else if ("0".equals(cartData.data.list.get(i).goods.get(j).sell_type)) {
                            continue;
                        }
                        cartData.data.list.get(i).goods.get(j).isChecked = false;
                    }
                }
            } else {
                for (int i = 0; i < cartData.data.list.size(); i++) {
                    for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                        if ("1".equals(cartData.data.list.get(i).goods.get(j).is_deleted)) {
                            continue;
                        } else if ("0".equals(cartData.data.list.get(i).goods.get(j).sell_type)) {
                            continue;
                        }
                        cartData.data.list.get(i).goods.get(j).isChecked = true;
                    }
                }
            }
        }
        refreshCheckState();
    }

    /**
     * In edit mode, a type is ticked only when all of its items are marked, and allSelected only
     * when every type is. An empty type counts as ticked.
     */
    public void refreshCheckState() {
        if (cartData == null) {
            return;
        }
        if (editMode) {
            allSelected = true;
            for (int i = 0; i < cartData.data.list.size(); i++) {
                boolean typeSelected = true;
                for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                    if (!cartData.data.list.get(i).goods.get(j).isDeleteChecked) {
                        cartData.data.list.get(i).isChecked = false;
                        typeSelected = false;
                        allSelected = false;
                        break;
                    }
                }
                if (typeSelected) {
                    cartData.data.list.get(i).isChecked = true;
                }
            }
            GoodsViewHelper.setCheckIcon(selectAllIcon, allSelected);
        } else {
            // In buy mode only sellable items count. A type is ticked only if it has at least one
            // sellable item and all of them are checked. A type with none keeps its previous mark,
            // and the icon is left alone when the list has no sellable item at all.
            allSelected = true;
            boolean any = false;

            for (int i = 0; i < cartData.data.list.size(); i++) {
                boolean typeSelected = true;
                boolean typeAny = false;
                for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                    if ("1".equals(cartData.data.list.get(i).goods.get(j).is_deleted)) {
                        continue;
                    } else if ("0".equals(cartData.data.list.get(i).goods.get(j).sell_type)) {
                        continue;
                    }
                    typeAny = true;
                    any = true;
                    if (!cartData.data.list.get(i).goods.get(j).isChecked) {
                        cartData.data.list.get(i).isChecked = false;
                        typeSelected = false;
                        allSelected = false;
                        break;
                    }
                }
                if (typeAny && typeSelected) {
                    cartData.data.list.get(i).isChecked = true;
                }
            }
            if (any) {
                GoodsViewHelper.setCheckIcon(selectAllIcon, allSelected);
            }
            updateTotalPrice();
        }
    }

    /**
     * Requires cartData to be loaded, since it is read without a null check. Sums price times
     * count over checked sellable items, using BigDecimal built from the strings to avoid
     * floating-point rounding. For example, "12.50" x "3" plus "2.00" x "1" gives 39.50, with size
     * 2. A non-numeric price or count makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public void updateTotalPrice() {
        BigDecimal totalPirce = new BigDecimal(0);
        int size = 0;
        for (int i = 0; i < cartData.data.list.size(); i++) {
            for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                if ("1".equals(cartData.data.list.get(i).goods.get(j).is_deleted)) {
                    continue;
                } else if ("0".equals(cartData.data.list.get(i).goods.get(j).sell_type)) {
                    continue;
                }
                if (cartData.data.list.get(i).goods.get(j).isChecked) {
                    BigDecimal eachPrice = new BigDecimal(cartData.data.list.get(i).goods.get(j).sell_price);
                    BigDecimal num = new BigDecimal(cartData.data.list.get(i).goods.get(j).num);
                    totalPirce = totalPirce.add(eachPrice.multiply(num));
                    size += 1;
                }
            }
        }
        priceText.setText(totalPirce.toString() + "");
        submitText.setText("" + size + "");
    }


    /**
     * Unregisters the receiver registered in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHouseCarReceiver();
    }

    /**
     * A change broadcast only causes a redraw of the current rows here; it does not reload from
     * the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isChanged) {
            notifyDataChanged();
            isChanged = false;
        }
    }

    /**
     * 注册采购清单更改通知
     */
    private void registerHouseCarReceiver() {
        if (houseCarReceiver == null) {
            houseCarReceiver = new LocalBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("halo_housecar_is_changed");
            BroadcastManager.getInstance().registerReceiver(this, actions, houseCarReceiver);
        }
    }

    private void unregisterHouseCarReceiver() {
        if (houseCarReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, houseCarReceiver);
        }
    }

    /**
     * Only records that the list changed; onResume acts on it later.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "halo_housecar_is_changed":
                        isChanged = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Collects ids of checked items, skipping deleted ones and those with sell_type "0", in the
     * same "[a,b]" form as deleteGoods. If none are collected, a toast is shown instead of opening
     * the order page.
     */
    private void buyCheckedGoods() {
        if (cartData == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cartData.data.list.size(); i++) {
            for (int j = 0; j < cartData.data.list.get(i).goods.size(); j++) {
                if (cartData.data.list.get(i).goods.get(j).isChecked) {
                    if ("1".equals(cartData.data.list.get(i).goods.get(j).is_deleted)) {
                        continue;
                    } else if ("0".equals(cartData.data.list.get(i).goods.get(j).sell_type)) {
                        continue;
                    } else {

                        sb.append(cartData.data.list.get(i).goods.get(j).item_id);
                        sb.append(",");
                    }
                }
            }
        }
        if (sb.length() <= 0) {
            ToastUtil.show(HaloMerchantApplication.getInstance(), "请选择要购买的商品");
            return;
        } else {
            sb.deleteCharAt(sb.length() - 1);
        }
        String goodsIdsStr = "[";
        goodsIdsStr = goodsIdsStr + sb.toString() + "]";
        openWriteOrderInfo(goodsIdsStr);
    }

    /**
     * Passes the id list together with the list's list_id; cartData must be loaded, which
     * buyCheckedGoods checks first.
     */
    private void openWriteOrderInfo(String goodsIds) {
        WriteServiceOrderInfoActivity.launch(this, goodsIds, cartData.data.list_id);
    }

}
