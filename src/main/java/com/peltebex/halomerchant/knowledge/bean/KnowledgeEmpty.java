/*
 * Empty class with no members; an instance carries nothing but its type.
 */
package com.peltebex.halomerchant.knowledge.bean;

public class KnowledgeEmpty {
}
