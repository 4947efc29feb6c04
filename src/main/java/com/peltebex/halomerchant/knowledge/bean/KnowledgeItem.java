package com.peltebex.halomerchant.knowledge.bean;

/**
 * 知识 of a business: drawn by the knowledge binder (as a KnowledgeIdParam); businessId groups it
 * under its business header.
 */
public class KnowledgeItem extends KnowledgeIdParam {
    public long businessId;

    public KnowledgeItem(long businessId) {
        super(businessId);
        this.businessId = businessId;
    }
}
