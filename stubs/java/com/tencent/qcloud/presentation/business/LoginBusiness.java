/* Stand-in for the Tencent IM presentation module: IM log-in through TIMManager; TLS keeps the user on success. */
package com.tencent.qcloud.presentation.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tlslibrary.service.TLSService;

public class LoginBusiness {
    public static boolean isLogin;

    public static void loginIm(final String identifier, final String userSig, final TIMCallBack callBack) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                TLSService.getInstance().keepUser(identifier, userSig);
                if (callBack != null) callBack.onSuccess();
            }
        });
    }

    public static void logout(TIMCallBack callBack) {
        isLogin = false;
        TIMManager.getInstance().logout(callBack);
    }
}
