package com.peltebex.halomerchant.knowledge.bean;

/**
 * 知识分组 of a business: drawn by the group binder (as a KnowledgeIdBean); businessId groups it
 * under its business header.
 */
public class KnowledgeGroup extends KnowledgeIdBean {
    public long businessId;

    public KnowledgeGroup(long businessId) {
        super(businessId);
        this.businessId = businessId;
    }
}
