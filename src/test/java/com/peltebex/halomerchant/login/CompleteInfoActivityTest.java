/*
 * Tests the profile-completion screen reached from login. setUp starts the stub server, grants
 * permissions, builds LoginActivity and clears its requests. open() builds CompleteInfoActivity
 * from whatever login last started for a result, so every test must trigger that start first.
 * pickAndCropAvatar drives the image grid and crop screens, writing a real 64×48 PNG to a temp
 * file, and returnTo feeds each screen's result back to the profile screen. One test fills all
 * three steps and checks the Qiniu upload and then the profile PUT; the other opens the screen
 * from a link with no log-in data and checks that nothing is sent.
 */
package com.peltebex.halomerchant.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.login.bean.UserLoginBean;
import com.peltebex.halomerchant.setting.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompleteInfoActivityTest {
    private StubServer server;
    /**
     * Shared by both tests; open() reads what this activity started, and returnTo forwards results
     * to screen.
     */
    private LoginActivity login;
    private CompleteInfoActivity screen;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppLauncher.grantRequestedPermissions();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clearing after LoginActivity is built lets the second test demand an empty log and lets
        // the first read its requests from index 0.
        server.clear();
    }

    @Test
    public void theAvatarIsUploadedToQiniuAndTheProfileSaved() throws Exception {
        // as LoginActivity does for a user without avatar: the stand-in's log-in answer, avatar empty
        UserLoginBean bean;
        // The bean is read from the stub server's own log-in response file, so up_token and user
        // fields match what the server would send.
        try (Reader in = new FileReader("stubs/server/data/v1/authorization.post.json")) {
            bean = new Gson().fromJson(in, UserLoginBean.class);
        }
        bean.data.user.avatar = "";
        CompleteInfoActivity.start(login, bean);
        open();
        EditText name = screen.findViewById(R.id.et_info_name);
        // A name of only spaces leaves the first step's button disabled.
        name.setText("  ");
        assertFalse(screen.findViewById(R.id.tv_submit_next_first).isEnabled());
        name.setText("王晓婷");
        screen.findViewById(R.id.tv_submit_next_first).performClick();
        ((EditText) screen.findViewById(R.id.et_info_company)).setText("幻熊婚礼策划上海店");
        ((EditText) screen.findViewById(R.id.et_info_company_position)).setText("婚礼顾问");
        screen.findViewById(R.id.tv_submit_next_second).performClick();
        // The finish button stays disabled until an avatar has been picked and cropped.
        assertFalse(screen.findViewById(R.id.tv_submit_next_finish).isEnabled());
        File cropped = pickAndCropAvatar();
        assertTrue(screen.findViewById(R.id.tv_submit_next_finish).isEnabled());
        screen.findViewById(R.id.tv_submit_next_finish).performClick();
        AppLauncher.idle();

        List<StubServer.Recorded> sent = new java.util.ArrayList<>(server.requests());
        // Once these host lookups are removed, index 0 must be the upload and index 1 the profile
        // save.
        sent.removeIf(r -> "uc.qbox.me".equals(r.host)); // the SDK asks for its upload hosts once per process
        StubServer.Recorded upload = sent.get(0);
        assertEquals("POST upload.qiniu.example/", upload.method + " " + upload.host + upload.path);
        assertEquals(bean.data.up_token, upload.fields.get("token"));
        assertEquals("avatar", upload.fields.get("x:module"));
        // The recorded upload stores the file's size, and matching it to the cropped file's length
        // shows that the crop output is what got uploaded.
        assertEquals(Integer.valueOf((int) cropped.length()), upload.files.get("file"));
        StubServer.Recorded save = sent.get(1);
        assertEquals("PUT /v1/user", save.method + " " + save.path);
        assertEquals("Bearer merchant-token-8f2c", save.header("Authorization"));
        assertEquals("王晓婷", save.fields.get("username"));
        assertEquals("幻熊婚礼策划上海店", save.fields.get("company"));
        assertEquals("婚礼顾问", save.fields.get("position"));
        // The saved avatar is the key returned by the upload, and it is also stored in the user
        // prefs.
        assertEquals("avatar/merchant-1024.png", save.fields.get("avatar"));
        assertEquals("avatar/merchant-1024.png", UserPrefs.getUserValue("user_avatar"));
        assertEquals("欢迎使用幻熊商家", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openedFromTheLinkWithoutALogInTheAvatarIsNotUploaded() throws Exception {
        // Opened this way the screen gets no log-in bean, so it has no upload token to send with
        // the avatar.
        login.findViewById(R.id.tv_complete_info).performClick();
        open();
        pickAndCropAvatar();
        assertEquals("数据异常，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
        assertFalse(screen.findViewById(R.id.tv_submit_next_finish).isEnabled());
    }

    private void open() {
        // getNextStartedActivityForResult() returns null if login started nothing for a result,
        // and then this line throws.
        screen = Robolectric.buildActivity(CompleteInfoActivity.class, shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Taps the avatar: the picker stand-in gets a real small PNG from the system's pick, then 完成 on the crop screen. */
    private File pickAndCropAvatar() throws Exception {
        screen.findViewById(R.id.iv_user_icon).performClick();
        AppLauncher.idle();
        ShadowActivity.IntentForResult toGrid = shadowOf(screen).getNextStartedActivityForResult();
        Activity grid = Robolectric.buildActivity(ImageGridActivity.class, toGrid.intent).setup().get();
        File photo = File.createTempFile("photo", ".png");
        // A real PNG is written so the crop step has actual image bytes to decode.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The grid screen starts the system picker; its result is faked with the temp file's URI
        // as data.
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        returnTo(toGrid, grid);
        ShadowActivity.IntentForResult toCrop = shadowOf(screen).getNextStartedActivityForResult();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        // topBarRightTitle is the crop screen's confirm button, and clicking it writes the cropped
        // file and finishes with its path.
        crop.findViewById(R.id.topBarRightTitle).performClick();
        AppLauncher.idle();
        returnTo(toCrop, crop);
        AppLauncher.idle();
        // The path extra from the crop result names the file the test later compares with the
        // upload size.
        return new File(shadowOf(crop).getResultIntent().getStringExtra("path"));
    }

    private void returnTo(ShadowActivity.IntentForResult started, Activity done) {
        // Checking isFinishing first makes sure the screen has set its result and closed before
        // that result is forwarded.
        assertTrue(done.isFinishing());
        shadowOf(screen).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }
}
