/*
 * Same shape as KnowledgeIdBean: one public boxed Long id, set by the constructor.
 */
package com.peltebex.halomerchant.knowledge.bean;

public class KnowledgeIdParam {
    public Long id;

    public KnowledgeIdParam(Long id) {
        this.id = id;
    }
}
