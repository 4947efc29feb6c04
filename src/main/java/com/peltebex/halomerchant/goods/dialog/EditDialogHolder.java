/*
 * Holds one EditGoodsNumDialog reference in a public field.
 */
package com.peltebex.halomerchant.goods.dialog;

public class EditDialogHolder {
    public EditGoodsNumDialog editDialog;

    public EditDialogHolder() {
    }
}
