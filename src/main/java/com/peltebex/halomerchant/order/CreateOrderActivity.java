/*
 * Collects the order form and posts it. setupContent requests the shop list, whose reply fills
 * shops for the shop dialog. The case and contact pickers answer through onActivityResult, filling
 * goodsId, the case text and the name and phone fields, while the date picker and shop dialog
 * write straight into their views and shopId. submitOrder checks the fields, shows a loading
 * dialog and sends the form; onSuccess2 tells the two replies apart by tag, hiding the dialog and,
 * on success, broadcasting and closing the screen.
 */
package com.peltebex.halomerchant.order;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.order.bean.StoreShopBean;
import com.peltebex.halomerchant.order.bean.StoreShopBeanList;
import com.peltebex.halomerchant.order.dialog.StoreChooseDialog;
import com.peltebex.halomerchant.order.phone.PhoneUsersActivity;
import com.peltebex.halomerchant.order.phone.bean.PhoneUser;
import com.peltebex.halomerchant.order.phone.contacts.ContactReader;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.PhoneFormatUtils;

/**
 * 创建订单: the case (picked in ChooseCaseActivity), the couple's name and phone (typed or picked
 * from the contacts), the banquet date, shop and place, and a remark; sent as a new order, after
 * which the order list reloads.
 */
public class CreateOrderActivity extends HaloBaseHttpAppActivity {

    /**
     * Tags sent with each request and compared in onSuccess2 to tell the shop-list reply from the
     * create-order reply.
     */
    private static final String REQUEST_SHOP_LIST = "request_create_order_shops";
    private static final String REQUEST_CREATE_ORDER = "request_create_order";
    /**
     * Request and result codes matched in pairs in onActivityResult; a result is used only when
     * both match. REQUEST_PHONE_USER also serves as the permission request code.
     */
    private static final int REQUEST_CHOOSE_CASE = 4113;
    private static final int RESULT_CASE_CHOSEN = 8196;
    private static final int REQUEST_PHONE_USER = 4115;
    private static final int RESULT_PHONE_USER = 8200;

    private TextView caseView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView dateView;
    private TextView shopView;
    private EditText placeEdit;
    private EditText remarkEdit;
    /**
     * Filled from the shop-list reply and handed to StoreChooseDialog; its isSelected flags carry
     * the last choice.
     */
    private final List<StoreShopBeanList> shops = new ArrayList<>();
    /**
     * Set only by the case picker and the shop dialog and sent as goods_id and shop_id; both stay
     * null until picked.
     */
    private String goodsId;
    private String shopId;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CreateOrderActivity.class));
        // Called right after startActivity so the slide animations apply to this transition.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_create_order);
    }

    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("创建订单");
        caseView = (TextView) findViewById(R.id.tvChooseCase);
        nameEdit = (EditText) findViewById(R.id.etName);
        phoneEdit = (EditText) findViewById(R.id.etPhone);
        dateView = (TextView) findViewById(R.id.tvChooseBanquetTime);
        shopView = (TextView) findViewById(R.id.tvChooseBanquetShop);
        placeEdit = (EditText) findViewById(R.id.etChooseBanquetAddress);
        remarkEdit = (EditText) findViewById(R.id.etRemark);
    }

    @Override
    protected void initListener() {
        super.initListener();
        caseView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ChooseCaseActivity.start(CreateOrderActivity.this);
            }
        });
        findViewById(R.id.ivPhoneUsers).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pickContact();
            }
        });
        dateView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pickDate();
            }
        });
        shopView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                chooseShop();
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                submitOrder();
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // Requested as the screen opens; until the reply arrives, chooseShop only shows a toast.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, REQUEST_SHOP_LIST, new HLRequestParamsEntity().build(),
                ApiConfig.SHOP_URL, StoreShopBean.class, this);
    }

    /** Opens the contacts read from the phone book, asking for READ_CONTACTS first. */
    private void pickContact() {
        // Without the permission the request is made and this call ends;
        // onRequestPermissionsResult calls pickContact again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_PHONE_USER);
            return;
        }
        try {
            // Contacts are read here on the calling thread and passed to the list screen; a
            // JSONException from reading ends in a toast.
            PhoneUsersActivity.startForResult(this, ContactReader.getContactUsers(this));
        } catch (JSONException e) {
            ToastUtil.show(this, "读取通讯录失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from an interrupted request, does nothing.
        if (requestCode == REQUEST_PHONE_USER && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickContact();
        }
    }

    private void pickDate() {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so month index 2 and day 5 become 03 and 05 in the
                // yyyy-MM-dd text.
                dateView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void chooseShop() {
        // Covers both a reply not yet received and a failed or empty one.
        if (shops.isEmpty()) {
            ToastUtil.show(this, "暂无店铺");
            return;
        }
        new StoreChooseDialog(this, shops, new StoreChooseDialog.OnStoreSelectListener() {
            @Override
            public void onStoreSelected(StoreChooseDialog dialog, int position, List<StoreShopBeanList> list) {
                // position indexes shops directly, the same list the dialog shows.
                shopId = shops.get(position).id;
                shopView.setText(shops.get(position).name);
                // Only the chosen shop keeps isSelected, so the dialog marks it when opened again.
                for (int i = 0; i < shops.size(); i++) {
                    shops.get(i).isSelected = i == position;
                }
                dialog.dismissDialog();
            }
        }).showDialog(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
    }

    /**
     * Name, phone (a mobile number), date and place are needed; the first one missing is named in
     * a toast.
     */
    private void submitOrder() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String date = dateView.getText().toString().trim();
        String place = placeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "姓名不能为空");
            return;
        }
        if (!PhoneFormatUtils.isMobile(phone)) {
            ToastUtil.show(this, "请查看你输入的手机号是否正确");
            return;
        }
        if (TextUtils.isEmpty(date)) {
            ToastUtil.show(this, "宴会时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(place)) {
            ToastUtil.show(this, "宴会地点不能为空");
            return;
        }
        // Hidden again in onSuccess2 when the create-order reply comes in.
        showLoadingDialog();
        // The remark is optional and may be sent empty.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("goods_id", goodsId)
                .add("name", name)
                .add("phone", phone)
                .add("shop_id", shopId)
                .add("marry_date", date)
                .add("place", place)
                .add("remark", remarkEdit.getText().toString().trim())
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2002, 4001, REQUEST_CREATE_ORDER, entity,
                ApiConfig.ORDER_LIST_URL, BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int code, String message, BaseHaloBean bean) {
        super.onSuccess2(tag, code, message, bean);
        if (REQUEST_SHOP_LIST.equals(tag)) {
            // The list is replaced only on a successful reply with data, so a failed reload leaves
            // the earlier shops in place.
            if ("1".equals(bean.iRet) && ((StoreShopBean) bean).data != null) {
                shops.clear();
                shops.addAll(((StoreShopBean) bean).data);
            }
        } else if (REQUEST_CREATE_ORDER.equals(tag)) {
            hideLoadingDialog();
            // The server's message is shown whether or not the order was created; on failure the
            // form stays open to be corrected and sent again.
            ToastUtil.show(this, bean.info);
            if ("1".equals(bean.iRet)) {
                // Only a successful order sends the broadcast and closes the screen.
                BroadcastManager.getInstance().sendBroadcast(this, "halo_houseneed_refresh_order_plan_detail");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without an Intent are ignored.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CHOOSE_CASE && resultCode == RESULT_CASE_CHOSEN) {
            goodsId = data.getStringExtra("good_id");
            caseView.setText(data.getStringExtra("good_content"));
        } else if (requestCode == REQUEST_PHONE_USER && resultCode == RESULT_PHONE_USER) {
            // The contact screen returns the chosen PhoneUser as a Serializable extra; its name
            // and number overwrite whatever was typed.
            PhoneUser user = (PhoneUser) data.getSerializableExtra("user");
            if (user != null) {
                nameEdit.setText(user.name);
                phoneEdit.setText(user.phone);
            }
        }
    }
}
