package com.peltebex.halomerchant.homepage.fragment.bean;

/**
 * Same shape as C and D; a separate class lets MultiTypeAdapter bind it differently.
 */
public class MessageTypeWrapperB {
    public MessageTypeItem item;
}
