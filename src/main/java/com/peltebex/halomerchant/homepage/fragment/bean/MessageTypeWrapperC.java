package com.peltebex.halomerchant.homepage.fragment.bean;

/**
 * Identical to B and D except for the class itself.
 */
public class MessageTypeWrapperC {
    public MessageTypeItem item;
}
