/*
 * Schedule container whose list of ScheduleItem entries lives in the field named date.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleData implements Serializable {
    public List<ScheduleItem> date;
}
