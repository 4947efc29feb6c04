/*
 * Detail response made of one header, a list of type groups and a list of optional groups.
 */
package com.peltebex.halomerchant.entirerent.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class EntireDetailBean extends BaseHaloBean {

    public EntireDetailData data;

    public class EntireDetailData {

        public EntireDetailHeaderItem header;

        public List<EntireDetailTypeItem> typeItems;

        public List<EntireDetailTypeItem> optionalItems;
    }
}
