/*
 * Response bean wrapping one MyAchievementData in its data field.
 */
package com.peltebex.halomerchant.setting.bean;

import library.base.bean.BaseHaloBean;

public class MyAchievementBean extends BaseHaloBean {

    public MyAchievementData data;
}
