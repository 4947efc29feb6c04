package com.mcxtzhang.indexlib.suspension;

/** Stand-in for indexlib's suspension item: whether a row starts a group and the group's title. */
public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
