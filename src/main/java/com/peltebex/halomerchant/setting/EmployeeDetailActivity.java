/*
 * Shows one employee's account details as the FunctionalView for an EmployeeDetailPresenter. The
 * presenter is built in initView from the "id" extra, and loadData shows the loading state and
 * asks it to load the details. Network replies reach onSuccess2 and are handed on to the
 * presenter. The presenter then fills the screen through this activity's setters, supplies the
 * click listeners for both bottom buttons, and provides the list of functional items.
 * PlaceholderFlag events from EventBus are delivered on the main thread and forwarded to
 * presenter.addItem.
 */
package com.peltebex.halomerchant.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.flag.PlaceholderFlag;
import com.peltebex.halomerchant.setting.adapter.FunctionalItemAdapter;
import com.peltebex.halomerchant.setting.bean.FunctionalItem;
import com.peltebex.halomerchant.setting.employee2.EmployeeDetailPresenter;
import com.peltebex.halomerchant.setting.view.FunctionalView;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.List;

import library.base.bean.BaseHaloBean;
import library.view.scrollview.NestListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmployeeDetailActivity extends HaloBaseHttpAppActivity implements FunctionalView {


    private TextView nameView;
    private TextView phoneView;
    private TextView storeView;
    private TextView jobView;
    private NestListView employeeList;
    private TextView leftButton;
    private TextView rightButton;
    private String employeeId;
    private EmployeeDetailPresenter presenter;
    private LoadingImageView avatarTopImage;
    private TextView nameTopView;
    private TextView companyTopView;
    private TextView avatarNameView;

    /**
     * The employee id travels under the key "id", which initView reads back.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, EmployeeDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle params) {
        setContentView(R.layout.activity_employee_detail);
    }


    @Override
    public void initView() {
        super.initView();

        centerTitleView.setText("账号信息");
        // Read before the presenter is built, because the presenter takes the id in its
        // constructor.
        employeeId = getIntent().getStringExtra("id");
        presenter = new EmployeeDetailPresenter(this, employeeId);

        nameTopView = (TextView) findViewById(R.id.tv_name_top);
        companyTopView = (TextView) findViewById(R.id.tv_company_top);
        avatarTopImage = (LoadingImageView) findViewById(R.id.iv_avatar_top);


        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        storeView = (TextView) findViewById(R.id.tv_store);
        jobView = (TextView) findViewById(R.id.tv_job);
        employeeList = (NestListView) findViewById(R.id.nlv_employee);

        leftButton = (TextView) findViewById(R.id.tv_btn_left);
        rightButton = (TextView) findViewById(R.id.tv_btn_right);


        avatarNameView = (TextView) findViewById(R.id.tv_avatar_name);

    }

    @Override
    public void setupContent() {
        super.setupContent();

    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // Depends on initView having already created the presenter.
        presenter.loadDetail(false, employeeId);
    }

    @Override
    public void setTopName(String name) {
        nameTopView.setText(name);
    }

    @Override
    public void setCompanyName(String companyName) {
        companyTopView.setText(companyName);
    }


    @Override
    public void showAvatar(String avatarUrl, String userName) {
        // With no avatar URL, a default portrait is drawn and up to the first two characters of
        // the name are shown over it. For example, "abcd" becomes "ab". userName must be non-null
        // in this branch.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarTopImage.loadImageRes(R.drawable.bg_head_portrait, LoadingImageView.Type.SMALL);
            avatarNameView.setVisibility(View.VISIBLE);
            if (userName.length() > 2) {
                userName = userName.substring(0, 2);
            }
            avatarNameView.setText(userName);
        } else {

            // With a real avatar image, the text badge is hidden so it does not cover the image.
            avatarTopImage.loadImage(avatarUrl, LoadingImageView.Type.SMALL);
            avatarNameView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public void setPhone(String phone) {
        phoneView.setText(phone);
    }

    @Override
    public void setStoreName(String storeName) {
        storeView.setText(storeName);
    }

    @Override
    public void setPosition(String position) {
        jobView.setText(position);
    }

    @Override
    public void showFunctionalItems(List<FunctionalItem> functionalItems) {
        // Each call builds a new adapter, replacing any earlier list contents rather than merging
        // with them.
        FunctionalItemAdapter adapter = new FunctionalItemAdapter(this, functionalItems, false);
        employeeList.setAdapter(adapter);
    }

    @Override
    public void setStatusClickListener(View.OnClickListener statusClickListener) {
        // The left button's click behaviour and its label (setStatusButtonText) both come from
        // outside, so this activity holds no status logic of its own.
        leftButton.setOnClickListener(statusClickListener);
    }

    @Override
    public void setEditClickListener(View.OnClickListener editClickListener) {
        rightButton.setOnClickListener(editClickListener);
    }

    @Override
    public void setStatusButtonText(String text) {
        leftButton.setText(text);
    }

    @Override
    public void onSuccess2(String tag, int action, String info, BaseHaloBean bean) {
        // The base handling runs first, then the presenter decides by tag what to do with the
        // reply.
        super.onSuccess2(tag, action, info, bean);
        presenter.onRequestResult(tag, action, info, bean);
    }

    /**
     * MAIN delivery lets presenter.addItem update views no matter which thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaceholderFlag(PlaceholderFlag flag) {
        presenter.addItem(flag);
    }
}
