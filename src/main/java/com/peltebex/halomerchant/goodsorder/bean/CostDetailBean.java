/*
 * Cost summary of price, deposit, freight and total, all kept as strings; WriteBean carries one as
 * amount.
 */
package com.peltebex.halomerchant.goodsorder.bean;

import com.peltebex.halomerchant.baserooter.recyrule.RecyclerItem;

import java.io.Serializable;

/**
 * 费用详情
 */
public class CostDetailBean implements RecyclerItem, Serializable {
    //商品价格
    public String price;
    //押金
    public String deposit;
    //运费
    public String freight;
    //总计
    public String total;
    //是否显示运费
    public boolean isShowFreight;

    /**
     * Only price, deposit and isShowFreight are set here; freight and total stay null until
     * assigned.
     */
    public CostDetailBean(String price, String deposit, boolean isShowFreight) {
        this.price = price;
        this.deposit = deposit;
        this.isShowFreight=isShowFreight;
    }
}
