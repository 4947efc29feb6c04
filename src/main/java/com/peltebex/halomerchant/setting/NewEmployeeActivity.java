/*
 * Hosts the add/edit employee form while EmployeeEditPresenter holds the logic. start packs the
 * mode and an employee bean into the Intent, initView reads both back to build the presenter, and
 * loadData asks the presenter to load shops. The presenter then fills fields through the setters,
 * reads them back through the getters, and receives every successful network response through
 * onSuccess2. Because the presenter is created in initView, loadData, onSuccess2 and onDestroy
 * depend on initView having run first.
 */
package com.peltebex.halomerchant.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.setting.adapter.FunctionalItemAdapter;
import com.peltebex.halomerchant.setting.bean.EmployeeDetailBean;
import com.peltebex.halomerchant.setting.bean.FunctionalItem;
import com.peltebex.halomerchant.setting.employee2.EmployeeEditPresenter;
import com.peltebex.halomerchant.setting.view.FunctionalEditView;

import java.util.List;

import library.base.bean.BaseHaloBean;
import library.view.scrollview.NestListView;

/**
 * Add or edit form driven by EmployeeEditPresenter through FunctionalEditView. Each interface
 * method is named after the field its body touches. For example, setName fills the name field and
 * getStoreName reads the store view.
 */
public class NewEmployeeActivity extends HaloBaseHttpAppActivity implements FunctionalEditView {


    /**
     * 新增员工
     */
    public static final int TYPE_ADD = 1;
    /**
     * 编辑员工
     */
    public static final int TYPE_EDIT = 2;
    /**
     * Intent keys shared by start and initView, so both sides must use the same names.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_BEAN = "bean";
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView storeView;
    private EditText jobEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private NestListView functionalListView;
    private EmployeeEditPresenter employeePresenter;
    private FunctionalItemAdapter functionalAdapter;
    /**
     * Marker icons beside the name and phone fields, hidden on request by hideNameIcon and
     * hidePhoneIcon.
     */
    private ImageView startIconOne;
    private ImageView startIconTwo;

    /**
     * type is meant to be TYPE_ADD or TYPE_EDIT. The bean is read back in initView with
     * getSerializableExtra and cast to EmployeeDetailBean.
     */
    public static void start(Activity activity, int type, EmployeeDetailBean bean) {
        Intent intent = new Intent(activity, NewEmployeeActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_BEAN, bean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_new_employee);
    }

    @Override
    public void initView() {
        super.initView();
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        storeView = (TextView) findViewById(R.id.tv_store);
        jobEdit = (EditText) findViewById(R.id.et_job);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        passwordConfirmEdit = (EditText) findViewById(R.id.et_pwd_comfirm);
        functionalListView = (NestListView) findViewById(R.id.nlv_employee);
        startIconOne = (ImageView) findViewById(R.id.iv_start1);
        startIconTwo = (ImageView) findViewById(R.id.iv_start2);
        // A missing type extra falls back to TYPE_ADD, and a missing bean extra reaches the
        // presenter as null.
        employeePresenter = new EmployeeEditPresenter(this, (EmployeeDetailBean) getIntent().getSerializableExtra(EXTRA_BEAN), getIntent().getIntExtra(EXTRA_TYPE, TYPE_ADD));
    }

    @Override
    public void setupContent() {
        super.setupContent();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading indicator appears before the presenter's shop request starts.
        showLoading();
        employeePresenter.loadShops();
    }


    @Override
    public void setName(String text) {
        nameEdit.setText(text);
    }

    @Override
    public void setPhone(String text) {
        phoneEdit.setText(text);
    }

    @Override
    public void setStoreName(String text) {
        storeView.setText(text);
    }

    @Override
    public void setPosition(String text) {
        jobEdit.setText(text);
    }

    @Override
    public void setPassword(String text) {
        passwordEdit.setText(text);
    }

    @Override
    public void setPasswordConfirm(String text) {
        passwordConfirmEdit.setText(text);
    }

    @Override
    public void showFunctionalItems(List<FunctionalItem> list) {
        functionalAdapter = new FunctionalItemAdapter(this, list, true);
        functionalListView.setAdapter(functionalAdapter);
    }

    @Override
    public String getName() {
        return nameEdit.getText().toString();
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString();
    }

    /**
     * Returns whatever text the store view shows, which is what setStoreName last put there.
     */
    @Override
    public String getStoreName() {
        return storeView.getText().toString();
    }

    @Override
    public String getPosition() {
        return jobEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getPasswordConfirm() {
        return passwordConfirmEdit.getText().toString();
    }

    @Override
    public void notifyFunctionalItemsChanged() {
        // Does nothing until showFunctionalItems has created an adapter.
        if (functionalAdapter != null) {
            functionalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setStoreClickListener(View.OnClickListener clickListener) {
        storeView.setOnClickListener(clickListener);
    }

    @Override
    public void hideNameIcon() {
        startIconOne.setVisibility(View.GONE);
    }

    @Override
    public void hidePhoneIcon() {
        startIconTwo.setVisibility(View.GONE);
    }

    /**
     * The presenter's dialog is released after the base teardown has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        employeePresenter.releaseDialog();
    }

    /**
     * Every successful response is passed to the presenter with its flag, after the base class has
     * handled it.
     */
    @Override
    public void onSuccess2(String requestFlag, int status, String message, BaseHaloBean obj) {
        super.onSuccess2(requestFlag, status, message, obj);
        employeePresenter.onRequestResult(requestFlag, status, message, obj);
    }
}
