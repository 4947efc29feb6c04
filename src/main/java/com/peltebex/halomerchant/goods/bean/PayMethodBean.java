/*
 * Payment method list for the chooser, with a flag saying whether to show more entries.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

/*
 *  选择付款方式
 */
public class PayMethodBean implements Serializable {

    public boolean isShowMore;
    public List<ChooseMethodBean> data;
}
