/* Stand-in for the Tencent IM presentation module: GroupEvent, an observable hooked into the user config (nothing to report here). */
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

public class GroupEvent extends Observable {
    private static final GroupEvent INSTANCE = new GroupEvent();

    public static GroupEvent getInstance() {
        return INSTANCE;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
