/*
 * Sign result payload that holds a title, a subtitle and a score, all as plain strings.
 */
package com.peltebex.halomerchant.dailysign.bean;

import java.io.Serializable;

public class DailySignResultData implements Serializable {
    public String title;
    public String subtitle;
    public String score;
}
