/*
 * Declares an empty class with no fields or methods.
 */
package com.peltebex.halomerchant.setting;

public class SettingUtils {
}
