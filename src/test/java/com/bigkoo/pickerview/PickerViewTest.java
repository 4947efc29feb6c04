/*
 * Robolectric tests that drive real picker views the way a user would. show attaches and opens the
 * picker, drag sends a finger gesture to one wheel, and submit presses the confirm button. Each
 * step is followed by running the main looper for a second, so posted work and wheel settling
 * finish. Listeners store results in the fields, and each assertion reads the value stored by the
 * latest submit.
 */
package com.bigkoo.pickerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.base.BasePickerView;
import com.bigkoo.pickerview.districtchoose.view.DistrictPickerView;
import com.bigkoo.pickerview.timechoose.view.TimePickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerViewTest {
    /**
     * Uses the default locale and time zone both for parsing inputs and for formatting results, so
     * the two match.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Activity activity;
    private String district;
    private List<String> districtIds;
    private Date time;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void districtPickerShowsShippedRegionsAndReturnsChoice() {
        DistrictPickerView picker = new DistrictPickerView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.district_type, "all").build());
        picker.setOnDistrictSelectListener(new DistrictPickerView.OnDistrictSelectListener() {
            @Override
            public void onDistrictSelected(String result) {
                district = result;
            }

            @Override
            public void onDistrictIdsSelected(List<String> ids) {
                districtIds = ids;
            }
        });
        show(picker);
        drag(picker, R.id.district, 1, 5);
        submit(picker);
        assertEquals("北京\t市辖区\t西城区", district);
        show(picker);
        String[] provinces = {"北京", "上海", "浙江省", "广东省", "香港", "澳门"};
        // Each pass submits first, so the province checked is the one the previous pass's drag
        // moved to.
        for (int i = 0; i < provinces.length; i++) {
            submit(picker);
            assertEquals(provinces[i], district.split("\t")[0]);
            show(picker);
            drag(picker, R.id.province, 1, 5);
        }
        drag(picker, R.id.province, -2, 5);
        drag(picker, R.id.city, 1, 5);
        drag(picker, R.id.district, 2, 5);
        submit(picker);
        assertEquals("广东省\t深圳市\t南山区", district);
        // The ids list has one code per level, with the province first.
        assertEquals(Arrays.asList("440000", "440300", "440305"), districtIds);

        show(picker);
        drag(picker, R.id.province, 1, 5);
        drag(picker, R.id.district, 1, 5);
        submit(picker);
        // Here the result has two names, but the ids still hold three entries, with the middle one
        // repeating the province code.
        assertEquals("香港\t湾仔区", district);
        assertEquals(Arrays.asList("810000", "810000", "810002"), districtIds);
    }

    @Test
    public void timePickerReturnsChosenDateWithTheMonthsDayCount() throws Exception {
        TimePickerView picker = new TimePickerView(activity);
        picker.setYearRange(2020, 2030);
        picker.setTime(format.parse("2024-01-31 08:30"));
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                time = date;
            }
        });
        show(picker);
        // Starting from January 31, one month forward lands in February 2024, which has 29 days,
        // so the expected day is 29. Five minute steps turn 08:30 into 08:35.
        drag(picker, R.id.month, 1, 7);
        drag(picker, R.id.min, 5, 7);
        submit(picker);
        assertEquals("2024-02-29 08:35", format.format(time));

        show(picker);
        // Moving to 2025, a non-leap year, drops the expected day to 28.
        drag(picker, R.id.year, 1, 7);
        submit(picker);
        assertEquals("2025-02-28 08:35", format.format(time));
    }

    @Test
    public void aYearChangedUnderAMaximumDateKeepsTheChosenMonth() throws Exception {
        TimePickerView picker = new TimePickerView(activity);
        picker.setYearRange(2020, 2030);
        // The maximum lies in 2030, well after the chosen date, and the assertion expects the
        // month and day to stay at February 10.
        picker.setTimeWithMax(format.parse("2024-02-10 08:00"), format.parse("2030-06-15 00:00"));
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                time = date;
            }
        });
        show(picker);
        drag(picker, R.id.year, 1, 7);
        submit(picker);
        assertEquals("2025-02-10 08:00", format.format(time));
    }

    private void show(BasePickerView picker) {
        // The picker is attached only once, so later shows reuse the laid-out view.
        if (picker.getParent() == null) {
            activity.setContentView(picker);
        }
        picker.show();
        idle();
    }

    private void submit(BasePickerView picker) {
        picker.findViewById(R.id.btnSubmit).performClick();
        idle();
    }

    /** Drags a wheel by the given number of items, as a finger would, and lets it come to rest. */
    private void drag(View picker, int wheelId, int items, int visibleItems) {
        View wheel = picker.findViewById(wheelId);
        float centerY = wheel.getHeight() / 2f;
        // Moving the finger up by items times the height of one visible row scrolls that many
        // items forward, and a negative count moves down. Example: height 700 with 7 visible rows
        // gives 100 px per item, so items 2 moves the finger from 350 to 150.
        float endY = centerY - items * wheel.getHeight() / (float) visibleItems;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, centerY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, endY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, endY, 0));
        idle();
    }

    private void idle() {
        // Runs every task due on the main looper within the next second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
