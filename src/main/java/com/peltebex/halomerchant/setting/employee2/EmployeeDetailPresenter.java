/*
 * Shows one employee's detail and lets the user disable or re-enable that account. addItem on the
 * superclass starts the detail request. The view routes request results back to onRequestResult by
 * tag. A successful detail result is cached in employeeDetail and rendered by fillView. The forbid
 * and resume calls depend on that cache. After either succeeds, the cached status is changed in
 * place, the status button is rebuilt, and a MarkerFlag is posted on the default EventBus.
 */
package com.peltebex.halomerchant.setting.employee2;

import android.view.View;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.baserooter.a.ItemSink;
import com.peltebex.halomerchant.flag.MarkerFlag;
import com.peltebex.halomerchant.setting.NewEmployeeActivity;
import com.peltebex.halomerchant.setting.view.FunctionalView;
import com.peltebex.halomerchant.setting.bean.EmployeeDetailBean;
import com.peltebex.halomerchant.setting.bean.EmployeeDetailData;
import com.peltebex.halomerchant.setting.bean.FunctionalItem;
import com.peltebex.halomerchant.setting.employee.EmployeeOperator;
import com.peltebex.halomerchant.setting.employee.EmployeeOperatorImpl;

import org.greenrobot.eventbus.EventBus;

import library.base.bean.BaseHaloBean;

public class EmployeeDetailPresenter extends ItemSink {
    /**
     * Each request carries one of these tags, and onRequestResult switches on the tag to decide
     * how to handle the returned bean.
     */
    private static final String detailTag = "request_employee_detail";
    private static final String forbidTag = "request_employee_forbid";
    private static final String resumeTag = "request_employee_resume";

    private FunctionalView view;
    private EmployeeOperator model;
    /**
     * Stays null until a detail request succeeds, so forbid and resume do nothing before that.
     */
    private EmployeeDetailBean employeeDetail;
    private String employeeId;

    public EmployeeDetailPresenter(FunctionalView view, String employeeId){
        this.view = view;
        model = new EmployeeOperatorImpl();
        this.employeeId = employeeId;
        view.setNeedEventBus(true);
    }

    public void loadDetail(boolean needLoading, String id){
        // The id comes from the argument, not from the employeeId field; addItem passes the field.
        model.getEmployeeDetail(view.getContext(), detailTag, view.getRequestManager(), needLoading, id);
    }

    public void forbid(){
        if (employeeDetail == null){
            return;
        }
        // The forbidTag branch of onRequestResult clears this overlay on both success and failure.
        view.showTransparentLoading();
        model.forbidEmployee(view.getContext(), forbidTag, view.getRequestManager(), true, employeeDetail.data.id);
    }

    public void resume(){
        if (employeeDetail == null){
            return;
        }
        view.showTransparentLoading();
        model.resumeEmployee(view.getContext(), resumeTag, view.getRequestManager(), true, employeeDetail.data.id);
    }

    public void onRequestResult(String tag, int code,String info, BaseHaloBean result){
        switch (tag){
            case detailTag:
                // A result counts as successful only when iRet is the string "1"; any other value,
                // including null, takes the failure branch.
                if ("1".equals(result.iRet)){
                    view.hideLoading();
                    // The cast is valid only because detailTag requests return an
                    // EmployeeDetailBean.
                    employeeDetail = (EmployeeDetailBean) result;
                    fillView();
                }else {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), result.info);
                    view.showNoNetwork();
                }
                break;
            case forbidTag:
                view.hideTransparentLoading();
                if ("1".equals(result.iRet)){
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(),"已禁用");
                    // The status is changed locally rather than reloaded. "0" is the value
                    // updateStatusButton reads as disabled, so the button switches to enabling.
                    employeeDetail.data.status = "0";
                    updateStatusButton();
                    // The same event is posted after a successful resume.
                    EventBus.getDefault().post(new MarkerFlag());
                }else {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(),"操作失败，请重试");
                }
                break;
            case resumeTag:
                view.hideTransparentLoading();
                if ("1".equals(result.iRet)){
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(),"已启用");
                    employeeDetail.data.status = "1";
                    updateStatusButton();
                    EventBus.getDefault().post(new MarkerFlag());
                }else {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(),"操作失败，请重试");
                }
                break;
            default:break;
        }
    }

    /**
     * Reads employeeDetail, so it must run only after a successful detail result. data.shop is
     * dereferenced without a check.
     */
    private void fillView(){
        EmployeeDetailData data = employeeDetail.data;
        view.setTopName(data.username);
        view.setCompanyName(data.company);
        view.showAvatar(data.avatar_url, data.username);
        view.setName(data.username);
        view.setPhone(data.account);

        view.setStoreName(data.shop.name);
        view.setPosition(data.position);
        // Every entry in the detail's auth list is marked selected before it is shown, whatever
        // flag it arrived with.
        for (FunctionalItem item :
                employeeDetail.data.auth) {
            item.is_selected = true;
        }

        view.showFunctionalItems(employeeDetail.data.auth);
        updateStatusButton();
        view.setEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 is the edit mode of EmployeeEditPresenter; the cached detail is handed
                // over so that form can be pre-filled.
                NewEmployeeActivity.start(EmployeeDetailPresenter.this.view.getHostActivity(), 2, employeeDetail);
            }
        });
    }

    /**
     * A new listener is set on each call, so the button always runs the action opposite to the
     * current status. For example, status "0" wires resume, and "1" or any other value, null
     * included, wires forbid.
     */
    private void updateStatusButton(){
        if ("0".equals(employeeDetail.data.status)){
            view.setStatusButtonText("启用");
            view.setStatusClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resume();
                }
            });
        }else {
            view.setStatusButtonText("禁用");
            view.setStatusClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forbid();
                }
            });
        }
    }

    @Override
    public void addItem(Object item) {
        // Each addItem call, after the superclass handling, shows the loading view and requests
        // the detail again for the constructor's employeeId.
        super.addItem(item);
        view.showLoading();
        loadDetail(true, employeeId);
    }
}
