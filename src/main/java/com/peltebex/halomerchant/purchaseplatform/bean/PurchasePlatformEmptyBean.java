/*
 * Declares a class with no fields or methods, so instances carry no state.
 */
package com.peltebex.halomerchant.purchaseplatform.bean;

public class PurchasePlatformEmptyBean {
}
