package com.peltebex.halomerchant.homepage.fragment.bean;

/**
 * Identical to B and C except for the class itself.
 */
public class MessageTypeWrapperD {
    public MessageTypeItem item;
}
