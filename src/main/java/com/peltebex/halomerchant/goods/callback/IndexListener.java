/*
 * Callback interface that reports which index position a user selected.
 */
package com.peltebex.halomerchant.goods.callback;

public interface IndexListener {
    /**
     * 索引号某项选中
     */
    void onIndexSelected(int index);
}
