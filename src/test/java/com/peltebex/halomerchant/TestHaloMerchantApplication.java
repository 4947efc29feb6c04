package com.peltebex.halomerchant;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

import library.ui.util.ClickUtils;

import org.robolectric.Robolectric;

/**
 * Robolectric creates the Application once per test in one process, where the app expects one
 * per process: Glide's one-time tag id and the last click ClickUtils keeps (timed on a clock that
 * starts again each test) are cleared first; the manifest's content providers are created, as the
 * system does before the app starts (Robolectric makes them only on first use); then the app's
 * own set-up runs.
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
            for (ProviderInfo p : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
