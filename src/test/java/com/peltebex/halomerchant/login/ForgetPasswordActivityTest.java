/*
 * Follows the forgotten-password screen through its two stages on one form. The same two fields
 * first take the phone and SMS code, and after the code check they are reused for the new password
 * and its repeat. Requests are checked by position in the log: code send, code check, then the
 * reset PUT, with a mismatched pair adding nothing.
 */
package com.peltebex.halomerchant.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    @Test
    public void codeCheckedThenTheNewPasswordTypedTwiceIsSent() throws Exception {
        StubServer server = StubServer.start();
        // The log is cleared before LoginActivity is built, so the checks at indexes 0 and 1 rely
        // on building login sending no request.
        server.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        EditText first = forget.findViewById(R.id.et_phone);
        EditText second = forget.findViewById(R.id.et_verCode);

        first.setText("13800138000");
        forget.findViewById(R.id.tvGetVerCode).performClick();
        AppLauncher.idle();
        second.setText("246810");
        forget.findViewById(R.id.tvNext).performClick();
        AppLauncher.idle();
        List<StubServer.Recorded> sent = server.requests();
        assertEquals("/v1/phone/code", sent.get(0).path);
        assertEquals("13800138000", sent.get(0).fields.get("phone"));
        // The type field marks the code as one for the forgotten-password flow.
        assertEquals("merchant_forget", sent.get(0).fields.get("type"));
        assertEquals("/v1/phone/code/check", sent.get(1).path);
        assertEquals("246810", sent.get(1).fields.get("code"));
        // The button's new text and the cleared phone field show the form has switched to its
        // password stage.
        assertEquals(forget.getString(R.string.confirm_reset_password), ((TextView) forget.findViewById(R.id.tvNext)).getText().toString());
        assertEquals("", first.getText().toString());

        first.setText("newpass1");
        second.setText("newpass2");
        forget.findViewById(R.id.tvNext).performClick();
        AppLauncher.idle();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Still two requests: the mismatch is rejected on the device and no reset is sent.
        assertEquals(2, server.requests().size());

        second.setText("newpass1");
        forget.findViewById(R.id.tvNext).performClick();
        AppLauncher.idle();
        StubServer.Recorded reset = server.requests().get(2);
        assertEquals("PUT /v1/password/forget", reset.method + " " + reset.path);
        assertEquals("13800138000", reset.fields.get("phone"));
        // Phone and code still come from the first stage even though their fields now hold
        // passwords, so the screen must have kept them.
        assertEquals("246810", reset.fields.get("code"));
        assertEquals("newpass1", reset.fields.get("password"));
        assertEquals("newpass1", reset.fields.get("password_confirmation"));
        // A successful reset closes the screen.
        assertTrue(forget.isFinishing());
    }
}
