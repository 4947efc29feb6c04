package com.mcxtzhang.indexlib.IndexBar.bean;

/**
 * Stand-in for indexlib's BaseIndexPinyinBean: a row indexed by the pinyin of its target text
 * (getTarget, given by the subclass); the index bar fills in the pinyin and the letter.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** Whether the target is turned into pinyin (true) or used as it is. */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text the row is indexed by. */
    public abstract String getTarget();
}
