/*
 * Robolectric tests of the calendar's selection rules, driven through CalendarAdapter and
 * synthetic touches on the first WagonsCalendar page. setUp clears CalendarHelper's static state,
 * fixes "now" at 2030-01-15 and marks 2030-01-22 as taken. A CalendarListener collects every
 * selection in picked and every error code in errors. Grid cells become pixel positions on the
 * assumption of 100 x 50 px cells, so the tests depend on screenWidth being 720. The tests cover
 * refused days, the expanding "wheel" row, neighbouring pages after updateDate, and the error
 * codes -100 and -101.
 */
package com.meldara.app.widget.calendar;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meldara.app.AppContext;
import com.meldara.app.widget.calendar.component.CalendarAdapter;
import com.meldara.app.widget.calendar.component.CalendarConfig;
import com.meldara.app.widget.calendar.component.WagonsCalendar;
import com.meldara.app.widget.calendar.listener.CalendarListener;
import com.meldara.app.widget.calendar.model.CalendarDate;
import com.meldara.app.widget.calendar.view.WagonsWeekLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A plain Application: these rules need only the calendar views, not the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarRulesTest {
    /**
     * Each selected date as its toString, which the assertions expect as "yyyy-MM-dd".
     */
    private final List<String> picked = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private CalendarAdapter adapter;

    @Before
    public void setUp() {
        AppContext.screenWidth = 720; // mdpi: cells 100 x 50 px
        // CalendarHelper keeps static state, for example the select type and bookable days that
        // later tests change, so it is cleared before each test.
        CalendarHelper.reset();
        // Server time 2030-01-15; January 2030 starts on a Tuesday, so row 0 begins Monday 12-31 and 01-d sits at cell d.
        CalendarDate now = CalendarHelper.parseDate("2030-01-15 09:00:00");
        CalendarHelper.setInitialDate(now);
        // The day map is keyed from an unpadded "2030-1-22" and the list from a padded
        // "2030-01-22"; both mark the same day as taken.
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
        // Instantiates every page into a bare FrameLayout so that getCalendars() holds built pages
        // before any tap. The tests treat page 0 as January 2030.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.instantiateItem(pager, i);
        }
    }

    private void tap(int column, int row) {
        // Taps the vertical centre of a row: tap(6, 2) gives x 650 and y 125, which is cell 2*7+6
        // = 20, so 01-20.
        tapAt(column, row * 50 + 25);
    }

    /**
     * Takes a raw y so that a tap can land below an expanded wheel. DOWN and UP share one time and
     * place and go straight to onTouchEvent, with no dispatch through parents.
     */
    private void tapAt(int column, float y) {
        WagonsCalendar page = adapter.getCalendars().get(0);
        long t = SystemClock.uptimeMillis();
        float x = column * 100 + 50;
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pastTakenAndOtherMonthDaysAreRefused() {
        tap(3, 1); // 01-10, before today
        tap(1, 3); // 01-22, taken
        tap(4, 4); // 02-01, next month
        // Refused days are dropped silently: no selection and no error code.
        assertTrue(picked.isEmpty());
        assertTrue(errors.isEmpty());
        tap(6, 2); // 01-20
        assertEquals(Collections.singletonList("2030-01-20"), picked);
    }

    @Test
    public void wheelMovesUnderTheNewRowAndIgnoresTapsWhileCollapsing() {
        WagonsCalendar page = adapter.getCalendars().get(0);
        tap(6, 2); // 01-20: the wheel opens under row 2
        // One second of fake time lets the wheel's expand animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // y = 3*50 + 25 + 150 = 325: the centre of row 3, pushed down by the 150 px wheel that is
        // open under row 2. Column 4 there is 01-25.
        tapAt(4, 3 * 50 + 25 + 150); // 01-25, below the 150 px wheel
        // This tap arrives while the wheel is still collapsing and is expected to be ignored.
        tap(3, 2); // 01-17 while the wheel is still collapsing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(page.getChildAt(4) instanceof WagonsWeekLayout);
        assertEquals(7, page.getChildCount());
    }

    @Test
    public void updateDateFillsThePageAndItsNeighbours() {
        // The neighbours are one month either side of the new date: with March 1, page 2 holds
        // February and page 1 holds April.
        adapter.updateDate(new CalendarDate(2030, 3, 1));
        assertEquals("2030-02-01", adapter.getCalendars().get(2).getSeedDate().toString());
        assertEquals("2030-04-01", adapter.getCalendars().get(1).getSeedDate().toString());
        CalendarAdapter weeks = new CalendarAdapter(RuntimeEnvironment.getApplication(), null, CalendarConfig.CalendarMode.WEEK, new CalendarDate(2030, 1, 15));
        weeks.updateDate(new CalendarDate(2030, 1, 15));
        // In WEEK mode 2030-01-15 is a Tuesday, so its week starts on Monday 01-14, and the
        // previous page starts 7 days earlier, on 01-07. A null listener is enough here because
        // nothing is tapped.
        assertEquals("2030-01-07", weeks.getCalendars().get(2).getSeedDate().toString());
    }

    @Test
    public void rangeOverTakenDayReportsGap() {
        // With the pick-up day set and select type 1, the next tap chooses the return day.
        CalendarHelper.setTakeDate(new CalendarDate(2030, 1, 20));
        CalendarHelper.setSelectType(1);
        // The range 01-20 to 01-25 includes the taken 01-22, so the listener gets -100 and no
        // date.
        tap(4, 3); // return 01-25: 01-22 lies between
        assertEquals(Collections.singletonList(-100), errors);
        assertTrue(picked.isEmpty());
        // The range 01-20 to 01-21 does not reach 01-22, so the return day is accepted.
        tap(0, 3); // return 01-21
        assertEquals(Collections.singletonList("2030-01-21"), picked);
    }

    @Test
    public void dayBeyondBookableDaysIsRefused() {
        // With 10 bookable days from 01-15, the last day that can be picked is 01-25, so 01-31
        // gives -101.
        CalendarHelper.setBeforeTodayDays(10);
        tap(3, 4); // 01-31 > 01-25
        assertEquals(Collections.singletonList(-101), errors);
        assertTrue(picked.isEmpty());
    }
}
