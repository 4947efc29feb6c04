/*
 * Empty item type that VideoRecommendHeadBinder binds as the list header.
 */
package com.peltebex.halomerchant.study.binder;

public class RecommendHeadItem {
}
