/*
 * Tests the course side of the college: a hot tag on the good-courses page opening its category
 * and a course's video, then the video screen's pay dialog, collect toggle and saved progress.
 * goodCourses reaches the hot tag row, child finds the view that carries a text, and openVideo
 * logs in against the stub server and builds VideoDetailActivity for a video_id extra. openVideo
 * returns the controller rather than the activity so a test can drive the lifecycle, such as
 * pausing to make the player store its position.
 */
package com.peltebex.halomerchant.college;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.college.fragment.CourseDetailFragment;
import com.peltebex.halomerchant.college.fragment.GoodCourseFragment;
import com.peltebex.halomerchant.greendao.manager.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

import static com.peltebex.halomerchant.college.CollegeTabTest.last;
import static com.peltebex.halomerchant.college.CollegeTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /** 好课推荐 of the college, scrolled to its hot tag row. */
    static GoodCourseFragment goodCourses(CollegeActivity college) throws Exception {
        GoodCourseFragment good = CollegeActivityTest.page(college, 2, GoodCourseFragment.class);
        // Position 3 is the hot tag row; scrolling and idling lays it out so its views can be
        // searched.
        good.recyclerView.scrollToPosition(3);
        AppLauncher.idle();
        return good;
    }

    /**
     * Depth-first, returning the first match: a TextView whose text equals the target is returned
     * itself, but at a RecyclerView or AdapterView the list's direct child is returned instead, so
     * with nested lists the outermost list's row wins. For example, child(recycler, "主持") gives
     * the row, and child(row, "主持") then gives the label itself.
     */
    static View child(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = child(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return view instanceof android.support.v7.widget.RecyclerView || view instanceof android.widget.AdapterView ? ((ViewGroup) view).getChildAt(i) : found;
        }
        return null;
    }

    static org.robolectric.android.controller.ActivityController<VideoDetailActivity> openVideo(String id) throws Exception {
        StubServer.start();
        com.peltebex.halomerchant.TestLogin.logIn("13800138000", "secret");
        // The video_id extra selects which video the screen loads from the stub server.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video_id", id);
        org.robolectric.android.controller.ActivityController<VideoDetailActivity> video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        AppLauncher.idle();
        return video;
    }

    @Test
    public void aHotTagOpensItsCategoryWithItsCourses() throws Exception {
        CollegeActivity college = CollegeActivityTest.openCollege();
        GoodCourseFragment good = goodCourses(college);
        assertTrue(texts(good.recyclerView).contains("手捧花的配色"));
        View row = child(good.recyclerView, "主持");
        child(row, "主持").performClick();
        Intent next = shadowOf(college).getNextStartedActivity();
        // The tag clicked is at position 1 among the category tabs, after "策划" in the detail
        // screen.
        assertEquals(1, next.getIntExtra("selected_position", -1));
        CollegeDetailActivity detail = Robolectric.buildActivity(CollegeDetailActivity.class, next).setup().get();
        AppLauncher.idle();
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("策划", "主持", "花艺", "户外婚礼的动线设计")));
        // The category detail list is requested with cate "t2" for that tag.
        assertTrue(CollegeTabTest.sent("/v1/college/course/detail/list", "cate").contains("t2"));
        CourseDetailFragment shown = null;
        // The last visible fragment is kept, and it is cast on the assumption that every visible
        // fragment here is a CourseDetailFragment.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown = (CourseDetailFragment) f;
        shown.recyclerView.getChildAt(0).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v101", video.getStringExtra("video_id"));
    }

    @Test
    public void aCourseNotPaidForAsksForDkpTheServerRefusesCollectingToggles() throws Exception {
        VideoDetailActivity video = openVideo("v101").get();
        assertTrue(texts(video.getWindow().getDecorView()).containsAll(Arrays.asList("户外婚礼的动线设计", "林老师")));
        View cover = video.findViewById(R.id.fl_videoPlayer);
        // A visible cover marks an unpaid video; it stays visible after the server refuses
        // payment.
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_dkp_go).performClick();
        AppLauncher.idle();
        assertEquals("DKP不足，请先获取DKP", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cover.getVisibility());

        View collect = video.findViewById(R.id.iv_video_collect);
        collect.performClick();
        AppLauncher.idle();
        // Collecting sends a PATCH as the last recorded request.
        assertEquals("PATCH", StubServer.start().requests().get(StubServer.start().requests().size() - 1).method);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(collect.isSelected());
    }

    @Test
    public void aPaidCourseKeepsWhereItWasLeft() throws Exception {
        org.robolectric.android.controller.ActivityController<VideoDetailActivity> controller = openVideo("v102");
        VideoDetailActivity video = controller.get();
        // v102 is already paid and collected, so its cover is GONE and the collect icon starts
        // selected.
        assertEquals(View.GONE, video.findViewById(R.id.fl_videoPlayer).getVisibility());
        assertTrue(video.findViewById(R.id.iv_video_collect).isSelected());
        com.peltebex.halomerchant.college.video.LandLayoutVideo player = video.findViewById(R.id.detail_player);
        player.getStartButton().performClick();
        AppLauncher.idle();
        // Advancing the clock five seconds after play starts gives a position above zero, and
        // pausing the activity makes it store that position.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(5));
        controller.pause();
        assertTrue(DatabaseManager.getInstance().getVideoProgress("v102") > 0);
    }
}
