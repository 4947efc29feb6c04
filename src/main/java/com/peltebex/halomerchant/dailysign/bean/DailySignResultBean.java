/*
 * Response wrapper: BaseHaloBean's common fields plus a sign result payload in data.
 */
package com.peltebex.halomerchant.dailysign.bean;

import library.base.bean.BaseHaloBean;

public class DailySignResultBean extends BaseHaloBean {
    public DailySignResultData data;
}
