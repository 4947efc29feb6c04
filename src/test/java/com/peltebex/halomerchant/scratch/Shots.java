package com.peltebex.halomerchant.scratch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class Shots {
    static void dump(android.view.View v, String ind) {
        if (!"1".equals(System.getProperty("dump"))) return;
        System.out.println("V " + ind + v.getClass().getSimpleName() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void shots() throws Exception {
        StubServer server = StubServer.start();
        AppLauncher.grantRequestedPermissions();
        TestLogin.logIn("13800138000", "secret");
        Method png = AppLauncher.class.getDeclaredMethod("writePng", Activity.class, File.class);
        png.setAccessible(true);
        Method pt = AppLauncher.class.getDeclaredMethod("printTexts", android.view.View.class);
        pt.setAccessible(true);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), System.getProperty("start.activity"));
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        AppLauncher.idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("== " + cls.getName());
        pt.invoke(null, a.getWindow().getDecorView());
        png.invoke(null, a, new File("target/screens/s-" + cls.getSimpleName() + ".png"));
        dump(a.getWindow().getDecorView(), "");
        for (stubserver.StubServer.Recorded r : server.requests()) System.out.println("REQ " + r.method + " " + r.path + " " + r.query + " " + r.fields);
    }
}
