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

    void showAvatar(String avatarUrl,String userName);

    void setTopName(String name);

    void setCompanyName(String companyName);

    void setName(String name);

    void setPhone(String phone);

    void setStoreName(String storeName);

    void setPosition(String position);

    void setStatusButtonText(String text);
}
