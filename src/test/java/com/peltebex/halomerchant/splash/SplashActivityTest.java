/*
 * Checks where the splash screen sends the user: with no stored login it starts the log-in screen,
 * and after a login against the stub server it starts the home page. Both tests go through next(),
 * which grants the requested permissions, builds the splash, runs pending work and reads the class
 * name of the activity it started.
 */
package com.peltebex.halomerchant.splash;

import android.content.Intent;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static String next() throws Exception {
        AppLauncher.grantRequestedPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppLauncher.idle();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Robolectric gives null when no activity was started, so a splash that starts nothing
        // fails here with a NullPointerException rather than a mismatch.
        return intent.getComponent().getClassName();
    }

    @Test
    public void withoutAStoredUserTheSplashOpensLogIn() throws Exception {
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void withAStoredUserTheSplashOpensHome() throws Exception {
        StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        assertEquals(HomePageActivity.class.getName(), next());
    }
}
