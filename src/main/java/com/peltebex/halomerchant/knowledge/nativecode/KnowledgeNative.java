package com.peltebex.halomerchant.knowledge.nativecode;

/**
 * 知识 C 代码
 */

public class KnowledgeNative {

    /**
     * Needs its native library loaded before any call, else UnsatisfiedLinkError.
     */
    public native void updateListData();
}
