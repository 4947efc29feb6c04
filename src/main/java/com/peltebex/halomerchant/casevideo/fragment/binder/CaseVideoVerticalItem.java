/*
 * Empty marker type that routes rows to CaseVideoVerticalBinder; fields are inherited.
 */
package com.peltebex.halomerchant.casevideo.fragment.binder;

import com.peltebex.halomerchant.casevideo.bean.BaseCaseVideoItem;

public class CaseVideoVerticalItem extends BaseCaseVideoItem {

}
