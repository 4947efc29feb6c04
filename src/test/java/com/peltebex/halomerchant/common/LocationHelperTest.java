/*
 * Checks that LocationHelper, started plainly after destroy, still saves the city from the fix
 * that AMapLocationClient hands back.
 */
package com.peltebex.halomerchant.common;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    @After
    public void noFix() {
        // Clears the stubbed fix so a later test does not start with this one's location.
        AMapLocationClient.setFix(null);
    }

    /** The appointment dialog's plain start, after an earlier dialog destroyed the client. */
    @Test
    public void aPlainStartAfterDestroySavesTheFix() {
        AMapLocation fix = new AMapLocation("");
        fix.setProvince("江苏省");
        fix.setCity("南京市");
        AMapLocationClient.setFix(fix);
        LocationHelper.getInstance().destroy();
        LocationHelper.getInstance().startLocation();
        // Idling the main looper delivers the queued location callback before the saved city is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("南京市", AddressPrefs.readValue("city_name"));
    }
}
