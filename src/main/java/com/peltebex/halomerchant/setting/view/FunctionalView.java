package com.peltebex.halomerchant.setting.view;

import android.view.View;

import com.peltebex.halomerchant.baserooter.a.BaseView;
import com.peltebex.halomerchant.setting.bean.FunctionalItem;

import java.util.List;

/**
 * Screen contract for showing functional items and an employee's details. Callers push values
 * in; nothing is read back.
 */
public interface FunctionalView extends BaseView {

    void showFunctionalItems(List<FunctionalItem> items);

    void setStatusClickListener(View.OnClickListener listener);

    void setEditClickListener(View.OnClickListener listener);

    void showAvatar(String company_name,String company_quality);

    void setTopName(String company_name);

    void setCompanyName(String phone);

    void setName(String name);

    void setPhone(String email);

    void setStoreName(String address);

    void setPosition(String url);

    void setStatusButtonText(String url);
}
