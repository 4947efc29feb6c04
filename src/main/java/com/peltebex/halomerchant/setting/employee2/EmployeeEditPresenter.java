/*
 * Drives the form for creating an employee account (any mode other than 2) or editing one (mode
 * 2). Setup is a chain of requests: loadShops, then on success loadAuthList, then on success
 * setupForm, and only then is the loading view hidden. The cached shopList and authList are used
 * by the store dialog, the edit pre-fill and the save calls. Saving serializes every permission
 * item into a JSON array and sends it with the form fields. On a successful save a PlaceholderFlag
 * is posted on the default EventBus and the screen is finished.
 */
package com.peltebex.halomerchant.setting.employee2;

import android.view.Gravity;
import android.view.View;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.flag.PlaceholderFlag;
import com.peltebex.halomerchant.order.dialog.StoreChooseDialog;
import com.peltebex.halomerchant.order.bean.StoreShopBean;
import com.peltebex.halomerchant.order.bean.StoreShopBeanList;
import com.peltebex.halomerchant.setting.view.FunctionalEditView;
import com.peltebex.halomerchant.setting.bean.AuthListBean;
import com.peltebex.halomerchant.setting.bean.EmployeeDetailBean;
import com.peltebex.halomerchant.setting.bean.EmployeeDetailData;
import com.peltebex.halomerchant.setting.bean.FunctionalItem;
import com.peltebex.halomerchant.setting.employee.EmployeeManager;
import com.peltebex.halomerchant.setting.employee.EmployeeManagerImpl;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.ui.JsonUtils;

public class EmployeeEditPresenter {

    private static final String newTag = "request_new_employee";
    private static final String editTag = "request_edit_employee";
    private static final String shopListTag = "request_shop_list";
    private static final String authListTag = "request_auth_list";

    private FunctionalEditView view;
    private EmployeeManager model;
    /**
     * In mode 2 this must be non-null, because fillEditForm dereferences it; updateEmployee
     * returns early when it is null.
     */
    private EmployeeDetailBean employee;

    private StoreShopBean shopList;
    private StoreChooseDialog shopDialog;
    /**
     * Set by a store pick in the dialog or by fillEditForm in edit mode. In create mode it stays
     * null until a store is chosen, and it is sent as is.
     */
    private String shopId;
    private AuthListBean authList;

    private int mode;

    public EmployeeEditPresenter(FunctionalEditView view, EmployeeDetailBean employee, int mode){
        this.view = view;
        model = new EmployeeManagerImpl();
        this.employee = employee;
        this.mode = mode;
    }

    public void loadShops() {
        model.getStoreShops(view.getContext(), shopListTag, view.getRequestManager());
    }

    public void loadAuthList(){
        model.getAuthList(view.getContext(), authListTag, view.getRequestManager());
    }

    /**
     * Requires authList. It is only reached through the save listener that setupForm installs once
     * the auth list has loaded.
     */
    public void createEmployee(){
        //创建帐号，权限
        String shopId = this.shopId;
        List<Map<String, String>> authMapList = new ArrayList<>();
        // One map per permission item, holding its action and a status of "1" when selected or "0"
        // otherwise. For example, item A selected and item B not give two maps, with status "1"
        // and "0".
        for (FunctionalItem item :
                authList.data) {
            Map<String, String> auth = new HashMap<>();
            auth.put("action", item.action);
            auth.put("status", item.is_selected ? "1" : "0");
            authMapList.add(auth);
        }
        String auth = JsonUtils.toJson(authMapList);
        // hideTransparentLoading is called only when addEmployee returns -1.
        if (model.addEmployee(view.getContext(), newTag, view.getRequestManager(), true,
                view.getName(), shopId, view.getPosition(), view.getPhone(),
                view.getPassword(), view.getPasswordConfirm(), auth) == -1){
            view.hideTransparentLoading();
        }
    }

    public void updateEmployee(){
        if (employee == null){
            return;
        }
        // Same payload as createEmployee, plus employee.data.id, which identifies the account to
        // update.
        String shopId = this.shopId;
        List<Map<String, String>> authMapList = new ArrayList<>();
        for (FunctionalItem item :
                authList.data) {
            Map<String, String> auth = new HashMap<>();
            auth.put("action", item.action);
            auth.put("status", item.is_selected ? "1" : "0");
            authMapList.add(auth);
        }
        String auth = JsonUtils.toJson(authMapList);
        // As in createEmployee, any return other than -1 leaves the overlay to be cleared by the
        // editTag branch of onRequestResult.
        if (model.updateEmployee(view.getContext(), editTag, view.getRequestManager(), true,
                view.getName(), shopId, view.getPosition(), view.getPhone(),
                view.getPassword(), view.getPasswordConfirm(), auth, employee.data.id) == -1){
            view.hideTransparentLoading();
        }
    }

    private void showShopDialog(){
        // Needs shopList, which is set before setupForm attaches this dialog to the store click
        // listener.
        shopDialog = new StoreChooseDialog(view.getHostActivity(), shopList.data, new StoreChooseDialog.OnStoreSelectListener() {
            @Override
            public void onStoreSelected(StoreChooseDialog dialog, int position, List<StoreShopBeanList> list) {
                // The position indexes shopList.data, so the dialog must list the stores in that
                // same order.
                view.setStoreName(EmployeeEditPresenter.this.shopList.data.get(position).name);
                shopId = shopList.data.get(position).id;
                // Exactly one store ends up flagged. For example, picking position 1 of three
                // stores leaves the flags false, true, false.
                for (int i = 0; i < shopList.data.size(); i++) {
                    shopList.data.get(i).isSelected = i == position;
                    dialog.dismissDialog();
                }
            }
        });
        shopDialog.showDialog(true, true, true, R.style.dialog_slide_in_from_bottom,
                false, Gravity.BOTTOM, true);
    }

    /**
     * Must run after authList is set. The list is shown before fillEditForm changes its flags,
     * which is why fillEditForm notifies the view afterwards.
     */
    public void setupForm(){
        view.showFunctionalItems(authList.data);
        view.setRightText("保存");
        // 模式 2 为编辑已有账号
        if (mode == 2){
            fillEditForm();
            view.setTitle("编辑账号");
            view.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.showTransparentLoading();
                    updateEmployee();
                }
            });
            // In edit mode the name and phone icons are hidden.
            view.hideNameIcon();
            view.hidePhoneIcon();
        }else {
            view.setTitle("新增账号");
            view.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.showTransparentLoading();
                    createEmployee();
                }
            });
        }
        view.setStoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopDialog();
            }
        });
    }

    public void fillEditForm(){
        EmployeeDetailData data = employee.data;
        view.setName(data.username);
        view.setPhone(data.account);
        // The store name falls back to an empty string when the shop or its name is null.
        String shopName = employee.data.shop != null && employee.data.shop.name != null ? employee.data.shop.name : "";
        view.setStoreName(shopName);
        view.setPosition(data.position);
        //调整权限
        for (FunctionalItem target :
                authList.data) {
            for (FunctionalItem source :
                    employee.data.auth) {
                if (source.action.equals(target.action) && "1".equals(source.status)){
                    target.is_selected = true;
                }
            }
        }
        view.notifyFunctionalItemsChanged();
        shopId = employee.data.shop.id;
    }

    public void onRequestResult(String tag, int code,String info, BaseHaloBean result){
        switch (tag){
            // Success here starts the auth list request, so a failed shop request stops the setup
            // chain and shows the no-network state.
            case shopListTag://门店列表
                if ("1".equals(result.iRet)){
                    shopList = (StoreShopBean) result;
                    loadAuthList();
                }else {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), result.info);
                    view.showNoNetwork();
                }
                break;
            case authListTag://权限列表
                if ("1".equals(result.iRet)){
                    authList = (AuthListBean) result;
                    // The form is wired before the loading view is hidden, so the save and store
                    // listeners exist once the form becomes visible.
                    setupForm();
                    view.hideLoading();
                }else {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), result.info);
                    view.showNoNetwork();
                }
                break;
            case newTag:
                view.hideTransparentLoading();
                // Create and edit handle the result the same way. On success the user sees a
                // toast, the event is posted and the screen finishes. On failure the server's info
                // text is shown and the user stays on the form.
                if ("1".equals(result.iRet)){
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), "保存成功");
                    EventBus.getDefault().post(new PlaceholderFlag());
                    view.finish();
                }else {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), result.info);
                }
                break;
            case editTag:
                view.hideTransparentLoading();
                if ("1".equals(result.iRet)){
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), "保存成功");
                    EventBus.getDefault().post(new PlaceholderFlag());
                    view.finish();
                }else {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), result.info);
                }
                break;
            default:break;
        }
    }

    /**
     * Dismisses the store dialog only if it was ever created.
     */
    public void releaseDialog(){
        if (shopDialog != null) {
            shopDialog.dismissDialog();
        }
    }
}
