package com.peltebex.halomerchant;

import android.content.Intent;
import android.widget.EditText;

import com.peltebex.halomerchant.login.LoginActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Logs in the way a user does: types into LoginActivity and taps 登录; answers the next screen. */
public final class TestLogin {
    private TestLogin() {
    }

    public static Intent logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        AppLauncher.idle();
        return shadowOf(login).getNextStartedActivity();
    }
}
