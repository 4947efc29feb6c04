/*
 * Drives the login flow under Robolectric against a recording stub server. One test logs in
 * through the shared TestLogin helper, then checks the two requests sent, the stored user and the
 * screen opened next. The other checks that the login button stays disabled until both inputs are
 * acceptable.
 */
package com.peltebex.halomerchant.login;

import android.content.Intent;
import android.widget.EditText;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.homepage.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing the log here means indexes 0 and 1 in the first test refer only to requests
        // made by that test.
        server = StubServer.start();
        server.clear();
    }

    @Test
    public void logInStoresTheUserAndOpensHome() throws Exception {
        Intent next = TestLogin.logIn("13800138000", "secret");
        // The first recorded request must be the authorization call with the account and password
        // fields, and the second the auth call with a Bearer header. Any change in call order
        // breaks these indexes.
        List<StubServer.Recorded> sent = server.requests();
        assertEquals("/v1/authorization", sent.get(0).path);
        assertEquals("13800138000", sent.get(0).fields.get("account"));
        assertEquals("secret", sent.get(0).fields.get("password"));
        assertEquals("/api/v1/auth", sent.get(1).path);
        assertEquals("Bearer merchant-token-8f2c", sent.get(1).header("Authorization"));
        assertTrue(UserPrefs.isLogin());
        assertEquals("王晓婷", UserPrefs.getUserValue("user_name"));
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void malformedPhoneOrEmptyPasswordKeepsLogInOff() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_name);
        EditText password = login.findViewById(R.id.et_password);
        // A seven-digit phone with a valid password keeps the button off, and so does a full phone
        // with a password of one space. Only both valid turns it on, so whitespace alone does not
        // count as a password.
        phone.setText("1380013");
        password.setText("secret");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        phone.setText("13800138000");
        password.setText(" ");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        password.setText("secret");
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
    }
}
