/*
 * Screen that creates a new client record, or edits or deletes an existing one, depending on
 * whether a serialized client item came with the launching intent. Lifecycle callbacks fetch the
 * views, pick the mode and fill the fields. A tap on the title's right button hands off to
 * ClientPresenter, which reads the fields back through the ClientView getters, validates them and
 * sends the request. The success result comes back through onSuccess2, which shows a toast, posts
 * a SpareFlag on the EventBus and finishes the page. The chosen banquet slot and the mode live in
 * static fields, so every instance shares them.
 */
package com.peltebex.halomerchant.client.iview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.client.model.ClientModelImpl;
import com.peltebex.halomerchant.client.presenter.ClientPresenter;
import com.peltebex.halomerchant.flag.SpareFlag;
import com.peltebex.halomerchant.myshare.dialog.TimePickerDialog;
import com.peltebex.halomerchant.setting.bean.MyClientNoonItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import library.base.bean.BaseHaloBean;

import org.greenrobot.eventbus.EventBus;

/**
 * @desp 编辑新添加的客户信息
 */

public class INewClientActivity extends HaloBaseHttpAppActivity implements ClientView {
    //午宴1 晚宴2
    private static int noonChoice = -1;

    /**
     * Static mode flag, set in initView to MODE_CREATE or MODE_EDIT and passed straight to
     * ClientPresenter.save, so its values must stay equal to TYPE_CREATE (0) and TYPE_UPDATE (1).
     */
    private static int editMode = -1;
    /**
     * Intent extra key under which startEdit stores the serializable client item that initView
     * reads back.
     */
    private static String EXTRA_CLIENT_INFO = "CLIENT_INFO";
    //午宴
    public static final int VALUE_NOON = 1;
    //晚宴
    public static final int VALUE_NIGHT = 2;

    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;
    private ClientPresenter presenter;
    /**
     * Client being edited; stays null in create mode, so getClientId returns null and the
     * presenter skips update and delete requests.
     */
    private MyClientNoonItem clientItem;

    private EditText groomNameInput;
    private EditText brideNameInput;
    private EditText phoneInput;
    private TextView marryDateView;
    private TextView noonView;
    private TextView nightView;
    private EditText remarkInput;
    private SimpleDateFormat dateFormat;
    private TimePickerDialog datePicker;
    /**
     * Date the picker opens on: today by default, the parsed wedding date in edit mode, then
     * whatever the user last picked.
     */
    private Date selectedDate = new Date();

    private Button deleteButton;

    /**
     * open new Client page
     *
     * @param act
     */
    public static void start(Activity act) {
        // Launches in create mode, since no client extra is attached.
        act.startActivity(new Intent(act, INewClientActivity.class));
        act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startEdit(Activity activity, MyClientNoonItem clientItem) {
        Intent intent = new Intent(activity, INewClientActivity.class);
        intent.putExtra(EXTRA_CLIENT_INFO, clientItem);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        // The findViewById lookups in initView depend on this layout being set.
        setContentView(R.layout.activity_new_client);
    }

    @Override
    public void initView() {
        super.initView();
        rightTitleView.setText("完成");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        groomNameInput = (EditText) findViewById(R.id.et_name_male);
        brideNameInput = (EditText) findViewById(R.id.et_name_female);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        marryDateView = (TextView) findViewById(R.id.tv_choose_marry_time);
        noonView = (TextView) findViewById(R.id.tv_time_noon);
        nightView = (TextView) findViewById(R.id.tv_time_night);
        remarkInput = (EditText) findViewById(R.id.et_remark);
        deleteButton = (Button) findViewById(R.id.mClientDelete);

        // Only an intent built by startEdit carries this extra; a plain start leaves clientItem
        // null and the page in create mode.
        if (getIntent().getSerializableExtra(EXTRA_CLIENT_INFO) != null) {
            clientItem = (MyClientNoonItem) getIntent().getSerializableExtra(EXTRA_CLIENT_INFO);
        }

        if (clientItem != null) {
            centerTitleView.setText("编辑客户");
            deleteButton.setVisibility(View.VISIBLE);
            editMode = MODE_EDIT;
        } else {
            centerTitleView.setText("新增客户");
            deleteButton.setVisibility(View.GONE);
            editMode = MODE_CREATE;
        }
        // 静态字段会保留上一页面的选择，每次打开时重置
        noonChoice = -1;
        //CLIENT模块触发器
        presenter = new ClientPresenter(getApplicationContext(), this);
    }

    @Override
    public void afterInit() {
        super.afterInit();

        marryDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        noonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNoon();
            }
        });

        nightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNight();
            }
        });

        //保存按钮
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //首先传入信息并验证
                if (presenter != null) {
                    // editMode becomes the presenter's type, so 0 creates and 1 updates; the
                    // presenter toasts and stops on the first invalid field.
                    presenter.save(editMode);
                }
            }
        });

        //删除按钮
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete();
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();

        // Fills the form only in edit mode, from the item passed with the intent.
        if (editMode == MODE_EDIT && clientItem != null) {
            groomNameInput.setText(clientItem.groom_name);
            brideNameInput.setText(clientItem.bride_name);
            phoneInput.setText(clientItem.customer_phone);
            marryDateView.setText(clientItem.marry_date);

            // A frame_time of "1" selects noon; any other value, null included, selects night, and
            // either call also sets noonChoice.
            if (String.valueOf(VALUE_NOON).equals(clientItem.frame_time)) {
                selectNoon();
            } else {
                selectNight();
            }

            remarkInput.setText(clientItem.mark);

            // Parsing sets the picker's starting day to the stored wedding date; if the text does
            // not match yyyy-MM-dd, selectedDate keeps its earlier value.
            try {
                selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(clientItem.marry_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();

    }

    private void showDatePicker() {
        // A new dialog is built on each tap, opening at selectedDate; the latest one is kept in
        // datePicker so onDestroy can dismiss it.
        datePicker = new TimePickerDialog(this, selectedDate, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Storing the pick makes the next dialog open on the same day, and the formatted
                // text is what getMarryDate later returns.
                selectedDate = date;
                marryDateView.setText(dateFormat.format(selectedDate));
                datePicker.dismiss();
            }
        });

        datePicker.show(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);

    }

    private void selectNoon() {
        // Noon and night are styled as a two-way toggle; noonChoice becomes 1, which getFrameTime
        // sends as frame_time.
        noonView.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.app_theme_main_color));
        noonView.setBackgroundResource(R.drawable.shape_client_choose_bg_selected);

        nightView.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.dfdfdf));
        nightView.setBackgroundResource(R.drawable.shape_client_choose_bg_unselect);
        noonChoice = VALUE_NOON;
    }

    private void selectNight() {
        // Mirror of selectNoon; noonChoice becomes 2.
        nightView.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.app_theme_main_color));
        nightView.setBackgroundResource(R.drawable.shape_client_choose_bg_selected);

        noonView.setTextColor(ContextCompat.getColor(HaloMerchantApplication.getInstance(), R.color.dfdfdf));
        noonView.setBackgroundResource(R.drawable.shape_client_choose_bg_unselect);
        noonChoice = VALUE_NIGHT;
    }

    private void confirmDelete() {
        // With autoDismiss off, tapping confirm leaves the dialog open while the delete request
        // runs, and the cancel handler has to dismiss it itself.
        new MaterialDialog.Builder(getHostActivity())
                .title("确认删除客户")
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .negativeColorRes(R.color.app_theme_main_color)
                .positiveColorRes(R.color.app_theme_main_color)
                .cancelable(false)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (presenter != null) {
                            presenter.delete();
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }


    @Override
    public void onSuccess2(String url, int requestCode, String msg, BaseHaloBean data) {
        // The toast depends on both the response info text and the action name, while the EventBus
        // post and finish run on every success callback, even when info differs.
        hideTransparentLoading();
        if (data != null && "成功".equals(data.info)) {
            // url is matched against ClientModelImpl's action names to pick the message.
            switch (url) {
                case ClientModelImpl.ACTION_ADD:
                    ToastUtil.showToast(this, "新增客户成功");
                    break;
                case ClientModelImpl.ACTION_UPDATE:
                    ToastUtil.showToast(this, "修改成功");
                    break;
                case ClientModelImpl.ACTION_DELETE:
                    ToastUtil.showToast(this, "删除成功");
                    break;
                default:
                    break;
            }
        }
        //发送EventBus消息
        EventBus.getDefault().post(new SpareFlag());
        finish();
    }

    /**
     * 网络回调
     */
    @Override
    public void onComplete2(String url, int requestCode, String msg, BaseHaloBean data) {
        // Failures only report the error and, unlike onSuccess2, do not finish the page.
        showError(requestCode, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker exists only after the first date tap, hence the null check.
        if (datePicker != null) {
            datePicker.dismiss();
        }
    }

    @Override
    public String getGroomName() {
        return groomNameInput.getText().toString();
    }

    @Override
    public String getBrideName() {
        return brideNameInput.getText().toString();
    }

    @Override
    public String getPhone() {
        return phoneInput.getText().toString();
    }

    @Override
    public String getMarryDate() {
        return marryDateView.getText().toString();
    }

    @Override
    public String getFrameTime() {
        // Returns "1", "2" or "-1"; the presenter treats "-1" as no banquet slot chosen.
        return String.valueOf(noonChoice);
    }

    @Override
    public String getRemark() {
        return remarkInput.getText().toString();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public String getClientId() {
        // Null in create mode; the presenter then sends neither update nor delete.
        return clientItem != null ? clientItem.id : null;
    }
}
