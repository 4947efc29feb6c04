/*
 * Checks how MiddleActivity passes a link's view and detailid parameters to HomePageActivity. It
 * always finishes at once. When no task based on HomePageActivity is running, it parks them in
 * HomePageActivity's static pendingPage and pendingRecordId fields, which the home screen takes
 * when it comes up. When such a task is running, it leaves both fields null.
 */
package com.peltebex.halomerchant;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.microquation.linkedme.android.util.LinkProperties;
import com.peltebex.halomerchant.homepage.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiddleActivityTest {
    /**
     * Both fields are static and survive from test to test in one process, so without this reset a
     * value parked by one test would decide the null checks of the next.
     */
    @Before
    public void setUp() {
        HomePageActivity.pendingPage = null;
        HomePageActivity.pendingRecordId = null;
    }

    /**
     * Builds the intent as a link arriving through the link library would: LinkProperties under
     * the extra lmLinkProperties, with view and detailid as control parameters. setup() runs
     * create, start and resume, so MiddleActivity has already acted when this returns.
     */
    private static MiddleActivity openLink(String view, String detailId) {
        LinkProperties link = new LinkProperties().setChannel("wechat")
                .addControlParameter("view", view).addControlParameter("detailid", detailId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiddleActivity.class)
                .putExtra("lmLinkProperties", link);
        return Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();
    }

    @Test
    public void withHomeNotRunningTheLinkWaitsForHomeWhichTakesIt() throws Exception {
        MiddleActivity middle = openLink("customer_detail", "307");
        assertTrue(middle.isFinishing());
        assertEquals("customer_detail", HomePageActivity.pendingPage);
        assertEquals("307", HomePageActivity.pendingRecordId);

        // The home screen is brought up with the server running and permissions granted. Once the
        // looper has drained, it has taken the pending page, so the field is back to null.
        StubServer.start();
        AppLauncher.grantRequestedPermissions();
        Robolectric.buildActivity(HomePageActivity.class).setup();
        AppLauncher.idle();
        assertNull(HomePageActivity.pendingPage);
    }

    @Test
    public void withHomeRunningTheLinkIsRoutedAtOnceAndNotKept() {
        // A single running task whose base activity is HomePageActivity makes home look alive to
        // any code that asks ActivityManager for its tasks.
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(home));
        assertTrue(openLink("customer_detail", "307").isFinishing());
        assertNull(HomePageActivity.pendingPage);
        assertNull(HomePageActivity.pendingRecordId);
    }
}
