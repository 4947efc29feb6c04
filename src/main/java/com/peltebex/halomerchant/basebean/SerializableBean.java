/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.peltebex.halomerchant.basebean;

import java.io.Serializable;

public class SerializableBean implements Serializable{
}
