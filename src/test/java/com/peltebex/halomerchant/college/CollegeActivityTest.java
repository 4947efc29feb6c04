/*
 * Tests the college screen reached from the home menu: its featured page, a live lesson's audio
 * played through PlayService with a foreground notification, the DKP pay dialog that the server
 * refuses, and the play bar. openCollege and page are shared with the other college tests; page
 * switches the ViewPager and then picks the attached fragment of the wanted type. Audio is faked
 * by registering ShadowMediaPlayer media info for a URL before anything plays. Any PlayService a
 * test builds is kept in a field so the After method can destroy it, and the method also releases
 * the AudioPlayer singleton so playback state does not carry into the next test.
 */
package com.peltebex.halomerchant.college;

import android.app.Notification;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment;
import com.peltebex.halomerchant.college.fragment.CollegeLiveFragment;
import com.peltebex.halomerchant.college.fragment.GoodCourseFragment;
import com.peltebex.halomerchant.college.musicplayer.service.AudioPlayer;
import com.peltebex.halomerchant.college.musicplayer.service.PlayService;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.homepage.fragment.SettingFragmentV2Test;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import stubserver.StubServer;

import static com.peltebex.halomerchant.college.CollegeTabTest.last;
import static com.peltebex.halomerchant.college.CollegeTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollegeActivityTest {
    /**
     * Set only by the tests that build the service; otherwise it stays null, which the After
     * method checks.
     */
    private ServiceController<PlayService> service;

    @After
    public void stopPlayer() {
        if (service != null) service.destroy();
        // AudioPlayer.getInstance returns a shared instance, so it is released after every test
        // whether or not a service was built.
        AudioPlayer.getInstance().release();
    }

    /** Logs in and opens 幻熊学院 from the home menu (sign "college"). */
    static CollegeActivity openCollege() throws Exception {
        HomePageActivity home = SettingFragmentV2Test.logInToHome();
        RecyclerView menu = home.findViewById(R.id.recyclerItems);
        // The college entry sits at adapter position 5; scrolling and idling first lays out its
        // view holder, and without that step findViewHolderForAdapterPosition could return null.
        menu.scrollToPosition(5);
        AppLauncher.idle();
        menu.findViewHolderForAdapterPosition(5).itemView.performClick();
        // The college activity is built from the intent that the menu click started.
        CollegeActivity college = Robolectric.buildActivity(CollegeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AppLauncher.idle();
        return college;
    }

    /**
     * Selects the page at index and idles so its fragment is attached, then returns the first
     * attached fragment of the given type. It throws an AssertionError naming the type when none
     * matches; callers use index 1 for the live page and 2 for good courses.
     */
    static <T extends BaseRefreshFragment> T page(CollegeActivity college, int index, Class<T> type) throws Exception {
        ((ViewPager) college.findViewById(R.id.view_pager)).setCurrentItem(index);
        AppLauncher.idle();
        for (Fragment f : college.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void theCollegeShowsFeaturedLiveAndGoodCourses() throws Exception {
        CollegeActivity college = openCollege();
        assertTrue(texts(college.getWindow().getDecorView()).containsAll(Arrays.asList("幻熊学院", "精品课程", "直播课", "好课推荐",
                "精品：新人沟通的第一分钟", "婚礼报价怎么谈", "周林·花语婚礼销售总监")));
        // The featured video list is requested with page field "0".
        assertEquals("0", last("/v1/college/video/choice", "page"));
        assertTrue(texts(CourseTest.goodCourses(college).recyclerView).containsAll(Arrays.asList("手捧花的配色", "主持", "花艺")));
    }

    @Test
    public void aLiveLessonPlaysItsAudioWithTheNotification() throws Exception {
        String mp3 = "http://media.example/college/l1.mp3";
        // MediaInfo takes a duration of 180000 ms (three minutes) and a preparation delay of 0, so
        // the shadow player can prepare this URL at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(180000, 0));
        CollegeLiveFragment live = page(openCollege(), 1, CollegeLiveFragment.class);
        live.recyclerView.getChildAt(0).performClick();
        // The click only records a start request; Robolectric does not run the service, so it is
        // built and created from the recorded intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(PlayService.class, started).create();
        AppLauncher.idle();
        assertTrue(AudioPlayer.getInstance().isPlaying());
        assertEquals("旺季接单的五个准备", AudioPlayer.getInstance().getPlayMusic().getTitle());
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        // The notification's contentView is a RemoteViews; applying it to a throwaway FrameLayout
        // inflates real views that texts can read.
        assertTrue(texts(shown.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication())))
                .containsAll(Arrays.asList("旺季接单的五个准备", "陈静 - 销售")));
        assertEquals(CollegeActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aLiveLessonNotPaidForAsksForDkpAndTheServerRefuses() throws Exception {
        CollegeLiveFragment live = page(openCollege(), 1, CollegeLiveFragment.class);
        // The second row is a lesson not paid for; clicking it opens the pay dialog, and
        // confirming sends the show request for that lesson.
        live.recyclerView.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_dkp_go).performClick();
        AppLauncher.idle();
        // The last recorded request must be the show request for lesson l2.
        assertEquals("/v1/college/live/l2/show", StubServer.start().requests().get(StubServer.start().requests().size() - 1).path);
        assertEquals("DKP不足，无法收听", ShadowToast.getTextOfLatestToast());
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void thePlayBarShowsTheTrackAndPausesIt() throws Exception {
        // The registered data source must equal, query string included, the URL the app plays, or
        // the shadow player has no info for it; here the duration is 10730 ms.
        String mp3 = "https://media.example/wedding/Fu5wBcj_3xdGB4NtU6bNPpEhnXN_.mp3?e=1519992397&token=YOUR_ACCESS_TOKEN";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(10730, 0));
        // The service is created without an intent and its binder is registered, so any
        // bindService call for PlayService is given this instance.
        service = Robolectric.buildService(PlayService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), service.get().onBind(null));
        TestNotifyActivity test = Robolectric.buildActivity(TestNotifyActivity.class).setup().get();
        AppLauncher.idle();
        // This click starts the track, which the play bar then shows by title and artist.
        test.findViewById(R.id.tvTest).performClick();
        AppLauncher.idle();
        View bar = test.findViewById(R.id.fl_play_bar);
        assertEquals(Arrays.asList("李四", "你好"), texts(bar));
        // Selected marks the play button as playing, and clicking it pauses the player.
        assertTrue(bar.findViewById(R.id.iv_play_bar_play).isSelected());
        bar.findViewById(R.id.iv_play_bar_play).performClick();
        // The pause takes effect within the click, so no idle is needed before these checks.
        assertTrue(AudioPlayer.getInstance().isPaused());
        assertFalse(bar.findViewById(R.id.iv_play_bar_play).isSelected());
    }
}
