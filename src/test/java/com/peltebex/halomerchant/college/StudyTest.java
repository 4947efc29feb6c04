/*
 * Drives the study home and its video search through Robolectric against StubServer after a test
 * log-in. It checks the texts each screen shows, which activity each tap starts, and which
 * keywords the search sends. Screen texts are read with the shared texts helper over a window's
 * decor view. Request fields are read with last from CollegeTabTest, by path and field name.
 */
package com.peltebex.halomerchant.college;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.peltebex.halomerchant.AppLauncher;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.TestLogin;
import com.peltebex.halomerchant.study.activity.SearchVideoActivity;
import com.peltebex.halomerchant.study.activity.StudyActivity;
import com.peltebex.halomerchant.study.activity.VideoSeeHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

import static com.peltebex.halomerchant.college.CollegeTabTest.last;
import static com.peltebex.halomerchant.college.CollegeTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    @Test
    public void theStudyHomeShowsCoursesSearchesAndOpensTheHistory() throws Exception {
        StubServer.start();
        TestLogin.logIn("13800138000", "secret");
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        // Idling after setup lets the course replies be handled before the window's texts are
        // collected.
        AppLauncher.idle();
        assertTrue(texts(study.getWindow().getDecorView()).containsAll(Arrays.asList("幻熊学院", "全部课程", "策划课程", "1280次观看", "精品：新人沟通的第一分钟")));

        study.findViewById(R.id.topBarRightImage).performClick();
        assertEquals(VideoSeeHistoryActivity.class.getName(), shadowOf(study).getNextStartedActivity().getComponent().getClassName());
        study.findViewById(R.id.imageSearch).performClick();
        // The search intent is taken from the shadow and handed to a new SearchVideoActivity, so
        // the search screen gets whatever extras the study home put on it.
        Intent next = shadowOf(study).getNextStartedActivity();
        SearchVideoActivity search = Robolectric.buildActivity(SearchVideoActivity.class, next).setup().get();
        AppLauncher.idle();
        assertTrue("the loaded tags are not left under the loading view", texts(search.getWindow().getDecorView()).contains("花艺布置"));
        ((EditText) search.findViewById(R.id.edtSearch)).setText("主持");
        // Idling lets the text change's search request go out and its reply fill the result list,
        // which then holds two rows.
        AppLauncher.idle();
        assertEquals("主持", last("/v1/college/video/search", "keywords"));
        ListView results = search.findViewById(R.id.listResult);
        assertEquals(View.VISIBLE, search.findViewById(R.id.llSearchResult).getVisibility());
        assertEquals(2, results.getAdapter().getCount());

        EditText field = search.findViewById(R.id.edtSearch);
        field.setText("婚礼");
        // Both texts are set before any idle, so the search for the first word is still unanswered
        // when the field empties. The checks below need that late reply to leave the hint block
        // showing and the results hidden.
        field.setText("");
        AppLauncher.idle();
        assertEquals("a reply after the field was cleared keeps the hint", View.VISIBLE, search.findViewById(R.id.llContent).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.llSearchResult).getVisibility());
    }
}
