/*
 * Response bean whose data holds the ChooseVideoModeItem options together with a sel string kept
 * beside the list.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class ChooseVideoModeBean  extends BaseHaloBean {

    public ChooseVideoModeBeanData data;

    public class ChooseVideoModeBeanData implements Serializable{

        public List<ChooseVideoModeItem> list;
        public String sel;
    }
}
