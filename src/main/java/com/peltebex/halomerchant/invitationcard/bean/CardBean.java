/*
 * Extends BaseCardBean with parent, record and position references, an image count kept as a
 * string, and the page's list of CardImage entries.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 请帖bean
 */

public class CardBean extends BaseCardBean implements Serializable {

    //parent_id
    public String parent_id;

    //上传的图片个数
    public String img_number;

    //记录id
    public String record_id;

    //编辑记录位置
    public String position;

    //请帖图片列表
    public List<CardImage> user_image;

    /**
     * left, top, right and bottom are plain ints that start at 0, unlike the string fields above.
     */
    public int left = 0;

    public int top = 0;

    public int right = 0;

    public int bottom = 0;

}
