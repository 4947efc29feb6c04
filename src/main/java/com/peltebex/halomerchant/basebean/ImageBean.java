/*
 * Serializable record for one image: its ids, type and description, several source string
 * variants, an optional list of image strings, and pixel width and height.
 */
package com.peltebex.halomerchant.basebean;

import java.io.Serializable;
import java.util.List;

/**
 * Title: ImageBean
 * Description: 图片信息Bean
 */
public class ImageBean implements Serializable{

	public String id;
	public String record_id;
	public String type;
	public String desc;//图片描述
	public String src;
	public String src_url;
	public String src_image;
	public String src_small;
	public List<String> imgs;
	public int width;//宽度
	public int height;//高度

}
