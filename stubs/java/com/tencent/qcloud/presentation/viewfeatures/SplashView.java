/* Stand-in for the Tencent IM presentation module: what the splash presenter asks of its screen. */
package com.tencent.qcloud.presentation.viewfeatures;

public interface SplashView {
    void navToHome();

    void navToLogin();

    boolean isUserLogin();
}
