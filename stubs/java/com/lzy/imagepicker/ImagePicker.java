package com.lzy.imagepicker;

/**
 * Stand-in for lzy ImagePicker's settings singleton. The picker screen (ui.ImageGridActivity)
 * answers RESULT_CODE_ITEMS with the picked ImageItem list under EXTRA_RESULT_ITEMS.
 */
public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker instance;

    private int selectLimit = 9;
    private boolean crop = true;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) instance = new ImagePicker();
        return instance;
    }

    /** How many pictures may be picked at most. */
    public void setSelectLimit(int limit) {
        selectLimit = Math.max(1, limit);
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /** Kept only: this stand-in hands back the pictures as picked, uncropped. */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isCrop() {
        return crop;
    }
}
