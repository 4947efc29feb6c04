/*
 * Response wrapper adding one data object, with an int score and a title string, to BaseHaloBean's
 * fields.
 */
package com.peltebex.halomerchant.casereduction.bean;

import library.base.bean.BaseHaloBean;

/**
 * Bean:签单还原分享成功返回积分数
 */

public class CaseReduceSuccessBean extends BaseHaloBean {
    public class CaseReduceSuccessData {
        public int score;//h度数
        public String title;//保存图片\分享图片，操作行为
    }

    public CaseReduceSuccessData data;

}
