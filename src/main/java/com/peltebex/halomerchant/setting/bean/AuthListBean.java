/*
 * Response bean carrying a list of FunctionalItem entries; getAuthList parses its reply into it.
 */
package com.peltebex.halomerchant.setting.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class AuthListBean extends BaseHaloBean {

    public List<FunctionalItem> data;
}
