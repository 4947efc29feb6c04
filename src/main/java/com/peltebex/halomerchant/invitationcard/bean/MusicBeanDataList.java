package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

/**
 * One background music for a card: its id, name and address; isSelected marks the chosen one.
 */
public class MusicBeanDataList implements Serializable {
    public String id;
    public String name;
    public String music_url;
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
