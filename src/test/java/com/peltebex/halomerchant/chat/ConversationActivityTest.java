/*
 * Robolectric tests for the IM conversation list and for how an IM offline push becomes a system
 * notification. Text messages are fed straight into C2C conversations through the IM manager, and
 * pushes are handed to its offline push listener. The first test then follows a tapped
 * notification: it unwraps the notification's intent and builds splash, home page and conversation
 * list in turn, each from the intent the previous activity started. The row helpers read the
 * rendered list by matching each row's name text, so one assertion checks a row's last message and
 * unread badge together as "content|count".
 */
package com.peltebex.halomerchant.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.splash.SplashActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    /**
     * Builds a one-element text message and delivers it to the C2C conversation keyed by the peer,
     * with that same peer as sender, as if the peer had just sent it.
     */
    private static void receive(String peer, String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).receive(message, peer);
    }

    private static int rowOf(ListView list, String peer) {
        // Walks children from index 0 until a row's name text equals the peer, so only rows
        // currently laid out are found; a peer not among them ends in an exception once getChildAt
        // runs out of children.
        int i = 0;
        while (!peer.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText())) i++;
        return i;
    }

    /** The list's row of a peer: its last message and unread count as shown. */
    private static String row(ListView list, String peer) {
        // The row at the peer's index gives both parts of the result string.
        View row = list.getChildAt(rowOf(list, peer));
        TextView unread = row.findViewById(R.id.tv_unread);
        // A hidden badge adds nothing after the bar, so a read conversation reads like "我们想看看案例|"
        // while an unread one ends in its count, such as "|2".
        return ((TextView) row.findViewById(R.id.tv_content)).getText() + "|" + (unread.getVisibility() == View.VISIBLE ? unread.getText() : "");
    }

    @Test
    public void theAppOpenedFromAnImNotificationShowsTheConversationsTheImHolds() throws Exception {
        StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        AppLauncher.grantRequestedPermissions();
        // Two messages for one peer and one for the other give the unread counts 2 and 1 asserted
        // below; each peer's latest message becomes its row content.
        receive("bride_lin", "请问五月还有档期吗");
        receive("bride_lin", "我们想看看案例");
        receive("groom_zhao", "报价收到了，谢谢");
        // The push handler is what posts the notification; with ReceiveAndNotify it posts one, so
        // get(0) below is that notification.
        TIMManager.getInstance().getOfflinePushListener().handleNotification(
                new TIMOfflinePushNotification("groom_zhao", "报价收到了，谢谢", TIMGroupReceiveMessageOpt.ReceiveAndNotify));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow unwraps the PendingIntent into the Intent it saved, and that Intent is used
        // to build the splash just as a tap on the notification would.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        AppLauncher.idle();
        Intent home = shadowOf(splash).getNextStartedActivity();
        HomePageActivity homePage = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
        AppLauncher.idle();
        Intent next;
        // The home page can start more than one activity, so started intents are drained until one
        // targets ConversationActivity; if none does, next ends up null and the loop throws.
        do next = shadowOf(homePage).getNextStartedActivity();
        while (!ConversationActivity.class.getName().equals(next.getComponent().getClassName()));
        ConversationActivity conversations = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
        AppLauncher.idle();
        ListView list = conversations.findViewById(R.id.listView);
        assertEquals("我们想看看案例|2", row(list, "bride_lin"));
        assertEquals("报价收到了，谢谢|1", row(list, "groom_zhao"));

        // A third message to the same peer raises its count from 1 to 2 and replaces its row
        // content.
        receive("groom_zhao", "周六可以见面");
        AppLauncher.idle();
        assertEquals("a new message refreshes its row", "周六可以见面|2", row(list, "groom_zhao"));
        int bride = rowOf(list, "bride_lin");
        // The row index is passed as both position and id.
        list.performItemClick(list.getChildAt(bride), bride, bride);
        AppLauncher.idle();
        // Once the conversation has been opened, its badge is hidden, so the row string ends at
        // the bar.
        assertEquals("an opened conversation is read", "我们想看看案例|", row(list, "bride_lin"));
    }

    @Test
    public void anImPushNotifiesOnlyWhenItsGroupAsksForIt() {
        Context app = RuntimeEnvironment.getApplication();
        TIMManager.getInstance().getOfflinePushListener().handleNotification(
                new TIMOfflinePushNotification("婚礼群", "新人发来消息", TIMGroupReceiveMessageOpt.ReceiveNotNotify));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("a group set not to notify posts nothing", 0, shadowOf(nm).getAllNotifications().size());
        TIMManager.getInstance().getOfflinePushListener().handleNotification(
                new TIMOfflinePushNotification("婚礼群", "新人发来消息", TIMGroupReceiveMessageOpt.ReceiveAndNotify));
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("新人发来消息", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("a tap opens the app", SplashActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
