/*
 * Created order returned after ordering: its id, expiry time, amount due and the payment methods
 * offered for it.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

public class CreateOrderBeanData  implements Serializable{

    /**
     * Sets all four fields, so the object can be built locally as well as filled from a response.
     */
    public CreateOrderBeanData(String id, long exp_time, String amount, List<PayMethod> payment) {
        this.id = id;
        this.exp_time = exp_time;
        this.amount = amount;
        this.payment = payment;
    }

    /**
     * id : 191
     * exp_time : 1531240159000
     * amount : 0.01
     * payment : [{"type":"union","title":"银联支付","isSelected":true,"isLast":false},{"type":"yeepay","title":"易宝支付","isSelected":false,"isLast":true}]
     */

    public String id;
    /**
     * Held as a long because sample values such as 1531240159000 exceed the int range.
     */
    public long exp_time;
    public String amount;
    /**
     * Each PayMethod carries a type key, a title and isSelected/isLast flags, as in the sample.
     */
    public List<PayMethod> payment;

}
