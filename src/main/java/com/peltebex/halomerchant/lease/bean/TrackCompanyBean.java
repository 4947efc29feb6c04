/*
 * Courier company entry that feeds an alphabetical index bar.
 */
package com.peltebex.halomerchant.lease.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class TrackCompanyBean extends BaseIndexPinyinBean implements Serializable {

    public String id;
    public String name;
    public String pinyin;


    /**
     * The index library reads getTarget as the text to group and sort by, so entries are placed by
     * their pinyin field rather than by name.
     */
    @Override
    public String getTarget() {
        return this.pinyin;
    }
}
