package com.peltebex.halomerchant.setting.view;

import com.peltebex.halomerchant.baserooter.a.ListView2;

/**
 * List screen that can also report which position the user picked.
 */
public interface PositionView extends ListView2 {

    String getSelectedPosition();

}
