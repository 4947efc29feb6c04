package com.peltebex.halomerchant.setting.view;

import com.peltebex.halomerchant.baserooter.a.ListView2;

/**
 * List screen that can also report the current search word.
 */
public interface PositionView extends ListView2 {

    String getSearchWord();

}
