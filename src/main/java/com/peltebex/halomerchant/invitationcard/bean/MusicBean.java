/*
 * Wraps a MusicBeanData in data over the BaseHaloBean base.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import library.base.bean.BaseHaloBean;

public class MusicBean extends BaseHaloBean{


    public MusicBeanData data;
}
