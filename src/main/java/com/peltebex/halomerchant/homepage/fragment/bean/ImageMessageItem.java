package com.peltebex.halomerchant.homepage.fragment.bean;

/**
 * An "image" message row; same shape as ArticleMessageItem and TextMessageItem, bound by
 * ImageMessageBinder.
 */
public class ImageMessageItem {
    public MessageTypeItem item;
}
