/*
 * Validates the client form read through ClientView and turns it into add, update or delete
 * requests on ClientModelImpl. save checks the fields in a fixed order, builds one parameter set
 * and routes it by type. Update and delete both need a client id from the view and attach it as a
 * URL part. Each request first shows the view's loading overlay.
 */
package com.peltebex.halomerchant.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.baserooter.a.ItemSink;
import com.peltebex.halomerchant.client.iview.ClientView;
import com.peltebex.halomerchant.client.model.ClientModel;
import com.peltebex.halomerchant.client.model.ClientModelImpl;

import library.http.HLRequestParamsEntity;
import library.ui.util.PhoneFormatUtils;

public class ClientPresenter extends ItemSink {

    public static final int TYPE_CREATE = 0;
    public static final int TYPE_UPDATE = 1;

    private Context context;
    private ClientView view;
    private ClientModel model;

    /**
     * The activity passes its application context, used here for toasts and handed on to the model
     * for the HTTP client.
     */
    public ClientPresenter(Context context, ClientView view) {
        this.context = context;
        this.view = view;
        this.model = new ClientModelImpl();
    }

    /**
     * 保存按钮
     * 校验信息
     */
    public void save(int type) {
        // Each check trims first, so whitespace-only input counts as empty; the first failure
        // toasts and returns without sending anything.
        if (view != null) {
            String groomName = view.getGroomName().trim();
            if (TextUtils.isEmpty(groomName)) {
                ToastUtil.showToast(context, "请输入新郎姓名");
                return;
            }

            String brideName = view.getBrideName().trim();
            if (TextUtils.isEmpty(brideName)) {
                ToastUtil.showToast(context, "请输入新娘姓名");
                return;
            }

            String phone = view.getPhone().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(context, "手机号码不能为空");
                return;
            }

            if (!PhoneFormatUtils.isPhoneNumber(phone)) {
                ToastUtil.showToast(context, "请输入正确的手机号");
                return;
            }

            String marryTime = view.getMarryDate().trim();
            if (TextUtils.isEmpty(marryTime)) {
                ToastUtil.showToast(context, "请选择婚期");
                return;
            }

            String frameTime = view.getFrameTime().trim();
            // "-1" is what the view returns before noon or night is picked.
            if ("-1".equals(frameTime)) {
                ToastUtil.showToast(context, "请选择午宴或者晚宴");
                return;
            }

            String remark = view.getRemark().trim();

            // All six fields go into the parameters; the remark is the only one allowed to be
            // empty.
            HLRequestParamsEntity entity = new HLRequestParamsEntity().add("groom_name", groomName)
                    .add("bride_name", brideName).add("customer_phone", phone)
                    .add("frame_time", frameTime).add("marry_date", marryTime).add("mark", remark).build();
            // type values match the activity's MODE_CREATE and MODE_EDIT; any other value builds
            // the parameters but sends nothing.
            switch (type) {
                case TYPE_CREATE:
                    create(entity);
                    break;
                case TYPE_UPDATE:
                    update(entity);
                    break;
                default:
                    break;
            }
        }
    }

    private void create(HLRequestParamsEntity params) {
        view.showTransparentLoading();
        model.add(context, params, view.getRequestManager());
    }

    private void update(HLRequestParamsEntity params) {
        String id = view.getClientId();
        // Without an id, nothing is sent and no loading overlay appears.
        if (id == null || TextUtils.isEmpty(id)) {
            return;
        }
        params.addUrlPart("id", id);
        view.showTransparentLoading();
        model.update(context, params, view.getRequestManager());
    }

    public void delete() {
        String id = view.getClientId();
        if (id == null || TextUtils.isEmpty(id)) {
            return;
        }
        // Delete sends only the id, with no form fields, so it does not go through save's
        // validation.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.addUrlPart("id", id);
        view.showTransparentLoading();
        model.delete(context, entity, view.getRequestManager());
    }

}
