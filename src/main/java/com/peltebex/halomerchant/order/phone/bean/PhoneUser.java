package com.peltebex.halomerchant.order.phone.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * A contact read from the phone book: its name and mobile number. The contacts list is indexed by
 * the name, and isSelected marks the contact picked there.
 */
public class PhoneUser extends BaseIndexPinyinBean implements Serializable {
    public String name;
    public String phone;
    public boolean isSelected;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getTarget() {
        return name;
    }
}
