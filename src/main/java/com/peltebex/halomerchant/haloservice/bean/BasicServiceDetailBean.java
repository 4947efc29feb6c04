/*
 * Response model for a basic service's detail: it inherits the base response fields and carries
 * one data object with the service's name, unit, input label, minimum quantity, spec list and a
 * string-keyed map of SKUs.
 */
package com.peltebex.halomerchant.haloservice.bean;

import com.peltebex.halomerchant.goods.bean.SkuBean;
import com.peltebex.halomerchant.goods.bean.SpecBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import library.base.bean.BaseHaloBean;

public class BasicServiceDetailBean extends BaseHaloBean {
    public BasicServiceDetailData data;

    public class BasicServiceDetailData implements Serializable {
        public String id;
        public String name;
        public String unit;
        public String input_name;
        public int min;
        public List<SpecBean> specs;
        public Map<String, SkuBean> sku;
    }
}
