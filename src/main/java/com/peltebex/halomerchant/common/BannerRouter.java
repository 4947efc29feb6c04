package com.peltebex.halomerchant.common;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.peltebex.halomerchant.homepage.fragment.bean.BannerItemV2;
import com.peltebex.halomerchant.webview.BridgeWebViewActivity;

/**
 * Opens what a home banner names: a "link" (or "h5") banner opens its value, a web address, in the
 * web page with the banner's title. Banners of other types, or with no address, ignore the tap.
 */
public class BannerRouter {

    public static void handleBannerClick(BannerItemV2 item, FragmentActivity activity) {
        if (item == null || activity == null || TextUtils.isEmpty(item.value)) {
            return;
        }
        if ("link".equals(item.type) || "h5".equals(item.type)) {
            BridgeWebViewActivity.launch(activity, item.value, item.title);
        }
    }
}
