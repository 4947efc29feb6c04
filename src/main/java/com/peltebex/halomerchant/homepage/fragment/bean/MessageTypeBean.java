/*
 * Response wrapper whose data holds a list of MessageTypeItem plus an int total; MessageTypeData
 * is a non-static inner class.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class MessageTypeBean extends BaseHaloBean {
    public MessageTypeData data;

    public class MessageTypeData implements Serializable {
        public int total;
        public List<MessageTypeItem> list;
    }
}
