/*
 * Logs in through TestLogin and opens the home screen with the intent that log-in returned. The
 * first test checks that the stored token goes on each later API request. The second checks that
 * logging out from the 我的 tab clears the user and opens log-in. Both tests share logInToHome and
 * the recursive viewWithText lookup.
 */
package com.peltebex.halomerchant.common;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    /** Logs in and opens the screen log-in leads to; the server keeps only what home sends. */
    private static HomePageActivity logInToHome(StubServer server) throws Exception {
        Intent next = TestLogin.logIn("13800138000", "secret");
        // Clearing before home starts drops log-in's own requests, so the token check sees only
        // calls made with the stored session.
        server.clear();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        AppLauncher.idle();
        return home;
    }

    /**
     * Depth-first search that returns the first TextView in pre-order whose whole text equals the
     * argument, or null when none matches; a null here would make the caller's getParent throw.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theTokenStoredAtLogInGoesOnLaterRequests() throws Exception {
        StubServer server = StubServer.start();
        AppLauncher.grantRequestedPermissions();
        logInToHome(server);
        int apiCalls = 0;
        for (StubServer.Recorded r : server.requests()) {
            // Only calls to the merchant API host are checked; requests to any other host are
            // skipped.
            if (!r.host.startsWith("merchant-api.example")) continue;
            assertEquals(r.path, "Bearer merchant-token-8f2c", r.header("Authorization"));
            apiCalls++;
        }
        // At least two checked calls are required, so the loop cannot pass by matching nothing.
        assertTrue(apiCalls > 1);
    }

    @Test
    public void loggingOutFromMyTabClearsTheUserAndOpensLogIn() throws Exception {
        StubServer server = StubServer.start();
        AppLauncher.grantRequestedPermissions();
        HomePageActivity home = logInToHome(server);
        ((View) viewWithText(home.findViewById(R.id.commonTabLayout), "我的").getParent()).performClick();
        AppLauncher.idle();
        home.findViewById(R.id.tv_logout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppLauncher.idle();
        assertFalse(UserPrefs.isLogin());
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
