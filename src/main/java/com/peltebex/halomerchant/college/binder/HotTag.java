/*
 * One hot tag from the server, holding its id, display name and image address, plus an isSelected
 * flag that starts false.
 */
package com.peltebex.halomerchant.college.binder;

import java.io.Serializable;

public class HotTag implements Serializable {

    public String id;
    public String tag_name;
    public String img;
    public boolean isSelected = false;
}
