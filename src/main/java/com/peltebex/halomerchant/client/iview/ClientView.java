/*
 * Lets the presenter read the page's entered client fields and client id, and ask the page to
 * close.
 */
package com.peltebex.halomerchant.client.iview;

import com.peltebex.halomerchant.baserooter.a.BaseView;

public interface ClientView extends BaseView {

    String getGroomName();

    String getBrideName();

    String getPhone();

    String getMarryDate();

    String getFrameTime();

    String getRemark();

    void closePage();

    String getClientId();
}
