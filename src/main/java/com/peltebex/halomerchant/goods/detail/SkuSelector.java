/*
 * Keeps the chosen value id and display name of each spec row, and turns the chosen ids into the
 * key of the SKU map: goodsId, then "#" and each id in ascending numeric order. initSkus must run
 * first; before it and after release, isReleased is true and the spec methods do nothing or return
 * false or null. Stock checks, the chosen SKU and the hint text all read the two arrays that
 * setSpec fills.
 */
package com.peltebex.halomerchant.goods.detail;

import android.text.TextUtils;

import com.peltebex.halomerchant.goods.bean.SkuBean;
import com.peltebex.halomerchant.goods.bean.SpecBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import library.util.convert.ConvertUtil;

public class SkuSelector {

    // 已经选择的规格属性值，索引方式
    private String[] selectedValues;
    // 已经选择的规格属性值
    private String[] selectedNames;
    // 存储全部sku集合
    private Map<String, SkuBean> skuMap;
    // 选中的sku
    private SkuBean selectedSku;
    // 基础sku_id
    private String goodsId;

    // 数量
    private int quantity = 1;

    public int getQuantity() {
        return quantity;
    }

    /**
     * Quantity is kept apart from the spec state; initSkus and release leave it unchanged.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    private void initArrays(int length) {
        selectedValues = new String[length];
        selectedNames = new String[length];
    }

    /**
     * index must be below the length given to initSkus; an empty or null value marks the row as
     * not chosen.
     */
    public void setSpec(int index, String value, String name) {
        if (isReleased()) return;
        selectedValues[index] = value;
        selectedNames[index] = name;
    }

    /**
     * selectedSku starts as the entry keyed by goodsId alone, which is the same key getSelectedSku
     * builds while no row is chosen.
     */
    public void initSkus(int selectedLength, Map<String, SkuBean> skuMap, String goodsId) {
        release();
        initArrays(selectedLength);
        this.skuMap = skuMap;
        this.goodsId = goodsId;
        selectedSku = this.skuMap.get(goodsId);
    }

    /**
     * Builds the key as if value were chosen in row index, keeping the other rows' choices and
     * leaving out empty ones. With goodsId 100, row 0 holding 12 and value 3 for row 1, the ids
     * sort to 3, 12 and the key is 100#3#12; sorting as integers keeps 3 ahead of 12 and makes the
     * key independent of row order.
     */
    public boolean hasStock(int index, String value) {
        if (isReleased()) return false;
        StringBuffer sb = new StringBuffer();
        sb.append(goodsId);
        ArrayList<Integer> idSet = new ArrayList<>();
        for (int i = 0; i < selectedValues.length; i++) {
            if (i != index && (!TextUtils.isEmpty(selectedValues[i]))) {
                idSet.add(ConvertUtil.toInt(selectedValues[i]));
            } else if (i == index) {
                idSet.add(ConvertUtil.toInt(value));
            }
        }
        Collections.sort(idSet);
        for (Integer i : idSet) {
            sb.append("#");
            sb.append(String.valueOf(i));
        }
        return skuMap.get(sb.toString()).stock > 0;
    }

    public boolean isValueSelected(int index, String value) {
        if (isReleased()) return false;
        if (value.equals(selectedValues[index])) {
            return true;
        } else {
            return false;
        }
    }


    public SkuBean getSelectedSku() {
        if (isReleased()) return null;
        StringBuffer sb = new StringBuffer();
        sb.append(goodsId);
        ArrayList<Integer> idSet = new ArrayList<>();
        for (int i = 0; i < selectedValues.length; i++) {
            if (!TextUtils.isEmpty(selectedValues[i])) {
                idSet.add(ConvertUtil.toInt(selectedValues[i]));
            }
        }
        Collections.sort(idSet);
        for (Integer i : idSet) {
            sb.append("#");
            sb.append(String.valueOf(i));
        }
        return skuMap.get(sb.toString());
    }


    /**
     * Each chosen name gets a trailing space, so a non-empty result ends with one.
     */
    public String getSelectedNames() {
        if (isReleased()) return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedNames.length; i++) {
            if (!TextUtils.isEmpty(selectedNames[i])) {
                sb.append(selectedNames[i]);
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * members must line up with the rows by position; the name of every row with no chosen name is
     * listed.
     */
    public String getUnselectedNames(List<SpecBean> members) {
        if (isReleased()) return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedNames.length; i++) {
            if (TextUtils.isEmpty(selectedNames[i])) {
                sb.append(members.get(i).name);
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    public boolean isAllSelected() {
        if (isReleased()) return false;
        // A product with no spec rows counts as fully selected.
        if (selectedValues.length == 0) {
            return true;
        }
        for (int i = 0; i < selectedValues.length; i++) {
            if (TextUtils.isEmpty(selectedValues[i])) {
                return false;
            }
        }
        return true;
    }

    public String getSelectionHint(List<SpecBean> members) {
        if (isReleased()) return null;
        // 根据选择情况，展示不同的提示文案
        if (isAllSelected()) {
            return "已选：" + getSelectedNames();
        } else {
            return "请选择 " + getUnselectedNames(members);
        }
    }

    public boolean isReleased() {
        return skuMap == null;
    }

    public void release() {
        selectedValues = null;
        selectedNames = null;
        skuMap = null;
        selectedSku = null;
        goodsId = null;
    }
}
