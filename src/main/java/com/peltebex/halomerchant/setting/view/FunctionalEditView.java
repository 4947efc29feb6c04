package com.peltebex.halomerchant.setting.view;

import android.view.View;

import com.peltebex.halomerchant.baserooter.a.BaseView;
import com.peltebex.halomerchant.setting.bean.FunctionalItem;

import java.util.List;

/**
 * Editable version of the functional screen. Besides the setters, callers read edited values back
 * through its getters and trigger saving and submitting.
 */
public interface FunctionalEditView extends BaseView {

    void showFunctionalItems(List<FunctionalItem> items);

    void setSaveClickListener(View.OnClickListener listener);

    void setCompanyName(String companyName);

    void setContactPhone(String contactPhone);

    void setContactName(String contactName);

    void setEmail(String email);

    void setAddress(String address);

    void setWebsite(String url);

    String getGroomName();

    String getPhone();

    String getPhone2();

    String getName();

    void saveEdit();

    void submit();

    void showPicker();

    String getAccountInput();

    String getPasswordInput();
}
