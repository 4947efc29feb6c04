/*
 * Dynamic share entry extending the base share fields with num, two account ids, two timestamp
 * strings, the shared image set, forward info and account.
 */
package com.peltebex.halomerchant.sharepics.bean;

import com.peltebex.halomerchant.casevideo.bean.AccountBean;
import com.peltebex.halomerchant.casevideo.bean.ForwardBean;

public class SharePicDynamicBeanList extends BaseShareForWardBean {

    public String num;
    public String merchant_account_id;
    public String last_account_id;
    public String format_at;
    public String updated_at;
    public ShareImagesBean share_images;
    public ForwardBean forward;
    public AccountBean account;
}
