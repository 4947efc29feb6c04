/*
 * Row model for a payment-method choice list, built through its one constructor.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

/*
 *  选择支付方式的提示
 */
public class ChooseMethodBean implements Serializable {
    public String title;//支付方式标题
    public String payMethod;//支付 key
    public int cover;
    public boolean isSelected;
    public boolean isLast;

    /**
     * Takes the five values in the order the fields are declared; with no no-argument constructor,
     * each instance gets all five set.
     */
    public ChooseMethodBean(String title, String payMethod, int cover, boolean isSelected, boolean isLast) {
        this.title = title;
        this.payMethod = payMethod;
        this.cover = cover;
        this.isSelected = isSelected;
        this.isLast = isLast;
    }
}
