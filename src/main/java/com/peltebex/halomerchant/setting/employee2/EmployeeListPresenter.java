/*
 * Loads a paged, searchable list of employees and deletes single employees. Requests use the
 * view's page index, page size and search word. Results return through onRequestResult by tag. The
 * page parameter echoed in the list result decides whether the view's items are replaced or
 * appended. A successful delete reloads the list with the loading view shown.
 */
package com.peltebex.halomerchant.setting.employee2;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.baserooter.a.ItemSink;
import com.peltebex.halomerchant.setting.view.PositionView;
import com.peltebex.halomerchant.setting.bean.EmployeeListBean;
import com.peltebex.halomerchant.setting.employee.EmployeeListService;
import com.peltebex.halomerchant.setting.employee.EmployeeListServiceImpl;

import library.base.bean.BaseHaloBean;

public class EmployeeListPresenter extends ItemSink {
    private static final String listTag = "request_employee_list";
    private static final String deleteTag = "request_employee_delete";

    private PositionView view;
    private EmployeeListService model;
    private EmployeeListBean employeeList;

    public EmployeeListPresenter(PositionView view){
        this.view = view;
        model = new EmployeeListServiceImpl();
        view.setNeedEventBus(true);
    }

    public void deleteEmployee(String employeeId){
        // The deleteTag branch of onRequestResult clears this overlay on both success and failure.
        view.showTransparentLoading();
        model.deleteEmployee(view.getContext(), deleteTag, view.getRequestManager(), employeeId);
    }

    public void loadList(boolean needLoading){
        // The page value sent here is read back from the result's request params in
        // onRequestResult.
        model.getEmployeeList(view.getContext(), listTag, view.getRequestManager(), needLoading,
                view.getPageIndex(), view.getPageSize(), view.getSearchWord());
    }

    public void onRequestResult(String tag, int code,String info, BaseHaloBean result){
        switch (tag){
            case listTag:
                if ("1".equals(result.iRet)){
                    view.hideLoading();
                    employeeList = (EmployeeListBean) result;

                    // The page parameter recorded on the returned bean decides the mode. For
                    // example, page "0" resets the index to 1 and clears the items. A follow-up
                    // page moves the index from 1 to 2 and keeps the existing items.
                    if ("0".equals(employeeList.requestParamsEntity.paramsMap.get("page"))){//开始加载或重新加载
                        view.setPageIndex(1);
                        view.clearItems();
                    }else {//上拉加载更多
                        view.setPageIndex(view.getPageIndex() + 1);
                    }
                    showList();
                }else {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), result.info);
                    view.showNoNetwork();
                }
                break;
            case deleteTag:
                view.hideTransparentLoading();
                if ("1".equals(result.iRet)){
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(),"删除成功");
                    view.showLoading();
                    // The list is reloaded with the view's current page index, search word and
                    // page size.
                    loadList(true);
                }else {
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(),result.info);
                }
                break;
            default:break;
        }
    }

    private void showList(){
        // With total 0 nothing is added, and notifyDataChanged is not reached.
        if (employeeList.data.total == 0){
            view.onRetry();
            view.finishRefreshing();
            return;
        }
        // For example, with a total of 25, loading more stays open after 20 items and is closed
        // once 25 have been added.
        view.addItems(employeeList.data.list);
        view.finishRefreshing();
        // No more data is shown once the loaded item count reaches data.total.
        if (view.getItemCount() >= employeeList.data.total){
            view.finishLoadingMore();
        }
        view.notifyDataChanged();
    }

    @Override
    public void addItem(Object item) {
        // Each addItem call, after the superclass handling, shows the loading view and requests
        // the list again.
        super.addItem(item);
        view.showLoading();
        loadList(true);
    }
}
