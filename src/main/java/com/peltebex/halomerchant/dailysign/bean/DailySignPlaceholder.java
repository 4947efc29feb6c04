/*
 * Empty class with no fields, no methods and no behavior of its own.
 */
package com.peltebex.halomerchant.dailysign.bean;

public class DailySignPlaceholder {
}
