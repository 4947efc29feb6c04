/*
 * Carries the id, preview URL, edit URL and music id of a created card in an inner data object,
 * all as strings.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class CreateCardBean extends BaseHaloBean{



    public CreateCardBeanData data;

    public class CreateCardBeanData implements Serializable
    {
        public String id;
        public String preview_url;
        public String edit_url;
        public String music_id;
    }

}
