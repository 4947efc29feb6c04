/*
 * One page of employees: the total count, plus the EmployeeListItem entries in list.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;
import java.util.List;

public class EmployeeListData implements Serializable {
    public int total;
    public List<EmployeeListItem> list;
}
