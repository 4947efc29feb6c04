/*
 * Serializable record of four int counters, nested in ChooseItem as its status field.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;

/**
 * 降重状态
 */

public class CaseReductionStatus implements Serializable{
    public int total;
    public int uncheck;
    public int refuse;
    public int checked;
}
