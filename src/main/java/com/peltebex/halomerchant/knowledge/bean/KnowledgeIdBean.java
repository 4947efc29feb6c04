/*
 * Wraps one boxed Long id, possibly null, in a public field.
 */
package com.peltebex.halomerchant.knowledge.bean;

public class KnowledgeIdBean {
    public Long id;

    public KnowledgeIdBean(Long id) {
        this.id = id;
    }
}
