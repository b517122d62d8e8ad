package com.meldara.app.widget.calendar;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meldara.app.AppContext;
import com.meldara.app.widget.calendar.component.CalendarAdapter;
import com.meldara.app.widget.calendar.component.CalendarConfig;
import com.meldara.app.widget.calendar.component.WagonsCalendar;
import com.meldara.app.widget.calendar.listener.CalendarListener;
import com.meldara.app.widget.calendar.model.CalendarDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// A plain Application: these rules need only the calendar views, not the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarRulesTest {
    private final List<String> picked = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private CalendarAdapter adapter;

    @Before
    public void setUp() {
        AppContext.screenWidth = 720; // mdpi: cells 100 x 50 px
        CalendarHelper.reset();
        // Server time 2030-01-15; January 2030 starts on a Tuesday, so row 0 begins Monday 12-31 and 01-d sits at cell d.
        CalendarDate now = CalendarHelper.parseDate("2030-01-15 09:00:00");
        CalendarHelper.setInitialDate(now);
        CalendarHelper.setTakenDayMap(Collections.singletonMap(CalendarHelper.toDayKey("2030-1-22"), "1"));
        CalendarHelper.setTakenDates(Collections.singletonList(CalendarHelper.parseTakenDate("2030-01-22")));
        adapter = new CalendarAdapter(RuntimeEnvironment.getApplication(), new CalendarListener() {
            @Override
            public void onDateSelected(CalendarDate date) {
                picked.add(date.toString());
            }

            @Override
            public void onCalendarError(int errorCode) {
                errors.add(errorCode);
            }
        }, CalendarConfig.CalendarMode.MONTH, now);
        FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.instantiateItem(pager, i);
        }
    }

    private void tap(int column, int row) {
        WagonsCalendar page = adapter.getCalendars().get(0);
        long t = SystemClock.uptimeMillis();
        float x = column * 100 + 50;
        float y = row * 50 + 25;
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pastTakenAndOtherMonthDaysAreRefused() {
        tap(3, 1); // 01-10, before today
        tap(1, 3); // 01-22, taken
        tap(4, 4); // 02-01, next month
        assertTrue(picked.isEmpty());
        assertTrue(errors.isEmpty());
        tap(6, 2); // 01-20
        assertEquals(Collections.singletonList("2030-01-20"), picked);
    }

    @Test
    public void rangeOverTakenDayReportsGap() {
        CalendarHelper.setTakeDate(new CalendarDate(2030, 1, 20));
        CalendarHelper.setSelectType(1);
        tap(4, 3); // return 01-25: 01-22 lies between
        assertEquals(Collections.singletonList(-100), errors);
        assertTrue(picked.isEmpty());
        tap(0, 3); // return 01-21
        assertEquals(Collections.singletonList("2030-01-21"), picked);
    }

    @Test
    public void dayBeyondBookableDaysIsRefused() {
        CalendarHelper.setBeforeTodayDays(10);
        tap(3, 4); // 01-31 > 01-25
        assertEquals(Collections.singletonList(-101), errors);
        assertTrue(picked.isEmpty());
    }
}
