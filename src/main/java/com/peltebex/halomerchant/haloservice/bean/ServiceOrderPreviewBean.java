/*
 * Response model for a service order preview: data holds the service remark settings, a list of
 * groups that each pair a WareRoom with its order lines, and the amounts as a
 * ServicePayDetailBean.
 */
package com.peltebex.halomerchant.haloservice.bean;

import com.peltebex.halomerchant.goodsorder.bean.WareRoom;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class ServiceOrderPreviewBean extends BaseHaloBean {
    public ServiceOrderPreviewBeanData data;

    public class ServiceOrderPreviewBeanData implements Serializable {
        public ServiceRemarkBean service;
        public List<ServiceOrderPreviewBeanDataList> list;
        public ServicePayDetailBean amount;

        public class ServiceOrderPreviewBeanDataList implements Serializable {
            public List<ServiceOrderBean> goods;
            public WareRoom wareroom;
        }
    }
}
