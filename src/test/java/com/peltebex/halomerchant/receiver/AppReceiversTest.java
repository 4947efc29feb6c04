/*
 * Checks that two broadcasts sent straight to their receiver components start the expected
 * screens. The login action finishes the open home screen and starts the login screen with
 * FLAG_ACTIVITY_NEW_TASK, and it starts nothing on a second send while the receiver's static
 * isLoginShowing flag stays set. The comment action starts the comment dialog screen. After each
 * send, AppLauncher.idle() runs the main looper so the receiver and the start it makes are done
 * before the asserts.
 */
package com.peltebex.halomerchant.receiver;

import android.app.Application;
import android.content.Intent;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.common.BroadcastActions;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.login.LoginActivity;
import com.peltebex.halomerchant.setting.JumpToCommentDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The flag is static, so it outlives a single test; resetting it keeps a login screen
        // shown by an earlier test from suppressing the one expected here.
        CheckNeedLoginBroadcastReceiver.isLoginShowing = false;
    }

    @Test
    public void forcedReLoginClosesTheScreensAndOpensLogInOnce() throws Exception {
        StubServer.start();
        AppLauncher.grantRequestedPermissions();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        AppLauncher.idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;

        BroadcastManager.getInstance().sendToComponent(app, BroadcastActions.LOGIN_APP_ACTION, BroadcastActions.LOGIN_RECEIVER_CLASS);
        AppLauncher.idle();
        assertTrue(home.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flag is tested by bit mask because other flags may be set on the same intent.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A second forced re-login while the first login screen is still marked as showing must
        // start nothing, so the start queue stays empty.
        BroadcastManager.getInstance().sendToComponent(app, BroadcastActions.LOGIN_APP_ACTION, BroadcastActions.LOGIN_RECEIVER_CLASS);
        AppLauncher.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theCommentBroadcastOpensTheCommentDialog() throws Exception {
        BroadcastManager.getInstance().sendToComponent(app, BroadcastActions.COMMENT_APP_ACTION, BroadcastActions.COMMENT_RECEIVER_CLASS);
        AppLauncher.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(JumpToCommentDialogActivity.class.getName(), next.getComponent().getClassName());
    }
}
