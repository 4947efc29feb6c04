package com.peltebex.halomerchant.homepage.fragment.bean;

/**
 * A "text" message row; same shape as ArticleMessageItem and ImageMessageItem, bound by
 * TextMessageBinder.
 */
public class TextMessageItem {
    public MessageTypeItem item;
}
