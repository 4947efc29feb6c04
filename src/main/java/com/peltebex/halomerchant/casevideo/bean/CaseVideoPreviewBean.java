/*
 * Response bean whose data is a single BaseCaseVideoItem for the preview.
 */
package com.peltebex.halomerchant.casevideo.bean;

import library.base.bean.BaseHaloBean;

/**
 * 类描述：视频预览
 */
public class CaseVideoPreviewBean extends BaseHaloBean {

    public BaseCaseVideoItem data;
}
