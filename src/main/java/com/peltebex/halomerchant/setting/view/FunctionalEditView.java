package com.peltebex.halomerchant.setting.view;

import android.view.View;

import com.peltebex.halomerchant.baserooter.a.BaseView;
import com.peltebex.halomerchant.setting.bean.FunctionalItem;

import java.util.List;

/**
 * Editable version of the functional screen. Besides the setters, callers read edited values back
 * through its getters, refresh the functional items and hide the name and phone icons.
 */
public interface FunctionalEditView extends BaseView {

    void showFunctionalItems(List<FunctionalItem> items);

    void setStoreClickListener(View.OnClickListener listener);

    void setName(String name);

    void setPhone(String phone);

    void setStoreName(String storeName);

    void setPosition(String position);

    void setPassword(String password);

    void setPasswordConfirm(String passwordConfirm);

    String getName();

    String getStoreName();

    String getPassword();

    String getPasswordConfirm();

    void notifyFunctionalItemsChanged();

    void hidePhoneIcon();

    void hideNameIcon();

    String getPosition();

    String getPhone();
}
