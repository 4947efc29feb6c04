package com.peltebex.halomerchant.setting.view;

import android.view.View;

import com.peltebex.halomerchant.baserooter.a.BaseView;
import com.peltebex.halomerchant.setting.bean.FunctionalItem;

import java.util.List;

/**
 * Screen contract for showing functional items and company contact details. Callers push values
 * in; nothing is read back.
 */
public interface FunctionalView extends BaseView {

    void showFunctionalItems(List<FunctionalItem> items);

    void setPushClickListener(View.OnClickListener listener);

    void setCacheClickListener(View.OnClickListener listener);

    void showAboutInfo(String company_name,String company_quality);

    void setCompanyName(String company_name);

    void setContactPhone(String phone);

    void setContactName(String name);

    void setEmail(String email);

    void setAddress(String address);

    void setWebsite(String url);

    void setQrCode(String url);
}
