/*
 * Styled text block of a page with content, size, color, font, alignment, position, line limit,
 * tag and an image string, all held as strings.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

public class PageText implements Serializable {
    public String content;
    public String height;
    public String width;
    public String color;
    public String fontSize;
    public String textAlign;
    public String top;
    public String left;
    public String maxLineNum;
    public String tag;
    public String font;
    public String content_img;

    /**
     * Sets every field except content_img, which stays null until assigned directly. Note that
     * height comes before width in the parameter order. Because this is the only constructor, the
     * class has no no-argument constructor.
     */
    public PageText(String content, String height, String width, String color, String fontSize, String textAlign, String top, String left, String maxLineNum, String tag, String font) {
        this.content = content;
        this.height = height;
        this.width = width;
        this.color = color;
        this.fontSize = fontSize;
        this.textAlign = textAlign;
        this.top = top;
        this.left = left;
        this.maxLineNum = maxLineNum;
        this.tag = tag;
        this.font = font;
    }
}
