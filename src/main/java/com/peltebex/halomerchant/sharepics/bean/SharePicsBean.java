/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.peltebex.halomerchant.sharepics.bean;

public class SharePicsBean
{

}
