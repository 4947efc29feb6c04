/*
 * Empty marker type that routes rows to CaseVideoHorizontalBinder; fields are inherited.
 */
package com.peltebex.halomerchant.casevideo.fragment.binder;

import com.peltebex.halomerchant.casevideo.bean.BaseCaseVideoItem;

public class CaseVideoHorizontalItem extends BaseCaseVideoItem {

}
