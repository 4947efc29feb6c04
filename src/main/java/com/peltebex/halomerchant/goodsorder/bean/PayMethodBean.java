/*
 * Payment-method list row holding ChooseMethodBean options, a show-more flag, and total and
 * balance as doubles; with no constructor, all start at defaults.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;
import java.util.List;

/**
 * 支付方式列表item
 */
public class PayMethodBean implements RecyclerItem, Serializable {
    public List<ChooseMethodBean> data;
    public boolean isShowMore;
    public double total;
    public double balance;
}
