/*
 * Serializable poster model shared by the list binders, PosterSingleBean and VideoPosterBinder,
 * with public fields filled from server responses. dynamic_id is the field the binders write:
 * PosterBinder clears it on click, and VideoPosterBinder sets it before opening the single
 * preview.
 */
package com.peltebex.halomerchant.originalityposter.fragment.binder;

import com.peltebex.halomerchant.originalityposter.binder.CodeBorder;
import com.peltebex.halomerchant.originalityposter.binder.PostPosition;

import java.io.Serializable;

/**
 * CodeBorder and PostPosition fields must also be serializable for an instance to be serialized.
 */
public class PosterItem implements Serializable {

    public String title;                 // 标题
    public String id;
    public String preview_url;           // 预览图
    public String cover;                // 封面
    public String image;                // 海报底图
    public String init_cover;
    public CodeBorder image_size;       // 海报宽高
    public int code_x;                  // 二维码
    public int code_y;                  // 二维码
    public int text_x;
    public int text_y;
    public boolean isSelected;          // 是否选中
    public String color;                // 字体颜色
    public PostPosition position;       // 位置信息
    public int total;
    public String score;                // 海报分数
    public String is_new;               // 是否是新樣式
    public String qr_code_url;          //二维码图片
    public String record_id;            //创建的记录id
    /**
     * Starts as ""; it is overwritten with a dynamic's id before PosterSinglePreviewActivity
     * receives the item.
     */
    public String dynamic_id = "";

    /**
     * Sets only three fields; the rest keep Java defaults of null, 0 and false.
     */
    public PosterItem(String id, String preview_url, String init_cover) {
        this.id = id;
        this.preview_url = preview_url;
        this.init_cover = init_cover;
    }

}
