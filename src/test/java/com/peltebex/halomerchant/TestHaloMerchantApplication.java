package com.peltebex.halomerchant;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

import com.qiniu.android.common.AutoZone;

import library.ui.util.ClickUtils;

/**
 * Robolectric creates the Application once per test in one process, where the app expects one
 * per process: Glide's one-time tag id and the last click ClickUtils keeps (timed on a clock that
 * starts again each test) and the upload hosts Qiniu has asked for are cleared first, then the
 * app's own set-up runs.
 */
public class TestHaloMerchantApplication extends HaloMerchantApplication {
    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
                Field field = ViewTarget.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, name.equals("tagId") ? null : false);
            }
            Field lastClick = ClickUtils.class.getDeclaredField("lastClick");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
            Field zones = AutoZone.class.getDeclaredField("zones");
            zones.setAccessible(true);
            ((java.util.Map<?, ?>) zones.get(AutoZone.autoZone)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
