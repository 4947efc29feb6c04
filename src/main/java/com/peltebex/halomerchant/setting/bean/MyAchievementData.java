/*
 * Achievement totals held as whole ints, with the individual MyAchievementItem records in lists.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;
import java.util.List;

public class MyAchievementData implements Serializable {
    public int sale_amount;
    public int plan_price;
    public int total;

    public List<MyAchievementItem> lists;
}
