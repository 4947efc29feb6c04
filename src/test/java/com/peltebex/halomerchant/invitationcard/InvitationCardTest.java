package com.peltebex.halomerchant.invitationcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.invitationcard.activity.EditWebViewCardActivity;
import com.peltebex.halomerchant.invitationcard.activity.InvitationCardManageActivity;
import com.peltebex.halomerchant.invitationcard.activity.WebViewCardActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvitationCardTest {
    private StubServer server;

    /** Logs in through the login screen, then opens 请柬管理 as the home menu's sign=invitation does. */
    private InvitationCardManageActivity manage() throws Exception {
        server = StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        server.clear();
        InvitationCardManageActivity m = Robolectric.buildActivity(InvitationCardManageActivity.class).setup().get();
        settle();
        return m;
    }

    /** Runs the looper on, past the screens' short delays, until the answers are in. */
    static void settle() throws Exception {
        AppLauncher.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppLauncher.idle();
    }

    /** Starts the screen the last tap asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return a;
    }

    static View row(Activity a, int position) throws Exception {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private StubServer.Recorded request(String method, String path) {
        StubServer.Recorded found = null;
        for (StubServer.Recorded r : server.requests()) if (r.method.equals(method) && r.path.equals(path)) found = r;
        if (found == null) throw new AssertionError("no " + method + " " + path + " in " + server.requests().size());
        return found;
    }

    @Test
    public void myInvitationsAreListedAndOneIsDeletedOnlyAfterTheUserAgrees() throws Exception {
        InvitationCardManageActivity m = manage();
        assertEquals("20", request("GET", "/v1/invitation/card/list").fields.get("per_page"));
        RecyclerView list = m.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        row(m, 0).findViewById(R.id.mImageDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        settle();
        row(m, 0).findViewById(R.id.mImageDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        request("DELETE", "/v1/invitation/card/delete/101");
        assertEquals(1, server.requests().size() - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aPickedTemplateIsPreviewedAndStartingCreatesTheInvitationAndOpensItsEditor() throws Exception {
        InvitationCardManageActivity m = manage();
        m.findViewById(R.id.iv_card_add).performClick();
        Activity choose = next(m, com.peltebex.halomerchant.invitationcard.activity.ChooseImageTypeActivity.class);
        row(choose, 1).findViewById(R.id.mCardView).performClick();
        WebViewCardActivity preview = next(choose, WebViewCardActivity.class);
        assertEquals("http://h5.example/invitation/tpl/2", preview.getIntent().getStringExtra("web_site"));
        preview.rightTitleView.performClick();
        settle();
        assertEquals("t2", request("POST", "/v1/invitation/update").fields.get("tpl_id"));
        EditWebViewCardActivity editor = next(preview, EditWebViewCardActivity.class);
        assertEquals("http://h5.example/invitation/edit/104", editor.getIntent().getStringExtra("web_site"));
        request("GET", "/v1/invitation/save/104");
    }

    @Test
    public void thePreviewSharesTheInvitationAndAMomentsShareAsksOnceForAComment() throws Exception {
        InvitationCardManageActivity m = manage();
        row(m, 0).findViewById(R.id.mCardView).performClick();
        EditWebViewCardActivity editor = next(m, EditWebViewCardActivity.class);
        request("GET", "/v1/invitation/save/101");
        editor.findViewById(R.id.tvPreview).performClick();
        WebViewCardActivity preview = next(editor, WebViewCardActivity.class);
        assertEquals("发送", preview.rightTitleView.getText().toString());
        preview.rightTitleView.performClick();
        settle();
        assertEquals("101", request("GET", "/v1/invitation/share").fields.get("invite_id"));
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wei_friends).performClick();
        settle();
        List<ShareAction> shared = ShareAction.shared();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.get(shared.size() - 1).getPlatform());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent comment = sent.get(sent.size() - 1);
        assertEquals("com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver", comment.getComponent().getClassName());
        assertEquals("comment_halo_merchant_app", comment.getStringExtra("result"));
    }
}
