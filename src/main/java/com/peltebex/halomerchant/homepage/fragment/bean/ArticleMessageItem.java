package com.peltebex.halomerchant.homepage.fragment.bean;

/**
 * An "article" message row; a class of its own so MultiTypeAdapter binds it with
 * ArticleMessageBinder.
 */
public class ArticleMessageItem {
    public MessageTypeItem item;
}
