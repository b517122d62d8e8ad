/*
 * Feeds a pager with three reusable calendar views that show either months or weeks around a seed
 * date. The three views are created once and reused as a ring: instantiateItem fills them by page
 * position, and updateDate refills the current, previous and next views by index modulo 3 from a
 * new date. The selected date, pending date and week display mode are static, so every adapter
 * instance shares them. Each view reports a reset back through a listener, which makes the adapter
 * move every view on with resetCalendars.
 */
package com.meldara.app.widget.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meldara.app.widget.calendar.CalendarHelper;
import com.meldara.app.widget.calendar.listener.AdapterSelectListener;
import com.meldara.app.widget.calendar.listener.CalendarListener;
import com.meldara.app.widget.calendar.model.CalendarDate;
import com.meldara.app.widget.calendar.view.MonthPager;

import java.util.ArrayList;

public class CalendarAdapter extends PagerAdapter {

    private int currentPosition;//实际的位置索引
    /**
     * Static, so setting it from one adapter or screen changes what every other instance returns.
     */
    private static CalendarDate selectedDate = new CalendarDate();//当前选中的日期
    private static CalendarDate pendingDate = new CalendarDate();
    private CalendarDate monthRange; //月份范围 ，以及根据这个月份范围动态获取当前显示的月份、周
    private ArrayList<WagonsCalendar> calendars = new ArrayList<>();//存放创建的月份、周视图
    private CalendarConfig.CalendarMode type = CalendarConfig.CalendarMode.MONTH;
    /**
     * In week mode, 1 anchors each page on the start of its week; any other value anchors it on
     * the end.
     */
    public static int displayMode = 1;//切换到week模式时显示开始还是结束周
    private int scrollOffset = 0;//点击切换时的偏移量
    private int pageCount = 3;//滑动时同时展示的月份、周视图个数

    public CalendarAdapter(Context context, CalendarListener calendarListener, CalendarConfig.CalendarMode type, CalendarDate date) {
        this.type = type;
        init(context, calendarListener, date);
    }

    private void init(Context context, CalendarListener calendarListener, CalendarDate date) {
        setSelectedDate(date);
        setPendingDate(date);
        //根据当前月份初始化各个具体的月份视图
        monthRange = date.getRange(1);
        // The count of views is fixed at pageCount, and getCount returns the same number, so
        // positions always index into this list.
        for (int i = 0; i < pageCount; i++) {
            WagonsCalendar calendar = new WagonsCalendar(context, calendarListener);
            calendar.setOnAdapterSelectListener(new AdapterSelectListener() {
                @Override
                public void onSelectChanged() {

                }

                @Override
                public void onReset() {
                    // onSelectChanged is left empty, so selection changes inside a view do not
                    // reach the adapter.
                    resetCalendars();//每个日前视图添加了一个OnAdapterSelectListener的监听器，当每个日历视图改变的时候，通知日期适配器重设日历视图的显示内容
                }
            });
            calendars.add(calendar);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position doubles as both the list index and the offset from monthRange, so position 2
        // shows the month or week two steps after the seed.
        WagonsCalendar calendar = calendars.get(position);
        if (type == CalendarConfig.CalendarMode.MONTH) {
            CalendarDate monthDate = monthRange.monthAt(position);
            // Month pages are always seeded on day 1 of their month.
            monthDate.setDay(1);
            calendar.setData(monthDate);
        } else {
            CalendarDate weekDate = monthRange.weekAt(position);
            if (displayMode == 1) {
                calendar.setData(CalendarHelper.toWeekStart(weekDate));
            } else {
                calendar.setData(CalendarHelper.toWeekEnd(weekDate));
            }
            calendar.refreshRow(scrollOffset);
        }
        container.addView(calendar);
        return calendar;
    }

    public ArrayList<WagonsCalendar> getCalendars() {
        return calendars;
    }

    public void refreshAll() {
        for (int i = 0; i < calendars.size(); i++) {
            WagonsCalendar calendar = calendars.get(i);
            calendar.resetToToday();
        }
    }

    public void setMonthRange(CalendarDate date) {
        // Both range setters go to static CalendarHelper state; neither changes this adapter's
        // monthRange.
        CalendarHelper.setMonthRange(date);
    }

    public void setWeekRange(CalendarDate date) {
        CalendarHelper.setWeekRange(date);
    }

    /**
     * Moves every view on by one page, not just the one that reported the reset, and reapplies the
     * row offset for views in week mode.
     */
    public void resetCalendars() {
        for (int i = 0; i < calendars.size(); i++) {
            WagonsCalendar calendar = calendars.get(i);
            calendar.nextPage();
            if (calendar.getCalendarType() == CalendarConfig.CalendarMode.WEEK) {
                calendar.refreshRow(scrollOffset);
            }
        }
    }

    public void updateDate(CalendarDate date) {
        monthRange = date;
        setSelectedDate(date);
        if (type == CalendarConfig.CalendarMode.WEEK) {
            MonthPager.currentPosition = currentPosition;
            // The three views form a ring keyed on currentPosition: for currentPosition 1, index 1
            // shows the new date, index (1+2)%3 = 0 the week or month before, and index (1+1)%3 =
            // 2 the one after.
            WagonsCalendar calendar = calendars.get(currentPosition % 3);
            calendar.setData(monthRange);
            calendar.refreshRow(scrollOffset);

            WagonsCalendar preCalendar = calendars.get((currentPosition + 2) % 3);
            CalendarDate preDate = monthRange.weekAt(-1);
            if (displayMode == 1) {
                preCalendar.setData(CalendarHelper.toWeekStart(preDate));
            } else {
                preCalendar.setData(CalendarHelper.toWeekEnd(preDate));
            }
            preCalendar.refreshRow(scrollOffset);

            WagonsCalendar afterCalendar = calendars.get((currentPosition + 1) % 3);
            CalendarDate afterDate = monthRange.weekAt(1);
            if (displayMode == 1) {
                afterCalendar.setData(CalendarHelper.toWeekStart(afterDate));
            } else {
                afterCalendar.setData(CalendarHelper.toWeekEnd(afterDate));
            }
            afterCalendar.refreshRow(scrollOffset);
        } else {
            MonthPager.currentPosition = currentPosition;
            // Month mode fills the same three slots, but with no row offset and with the
            // neighbours set to day 1.
            calendars.get(currentPosition % 3).setData(monthRange);

            WagonsCalendar preCalendar = calendars.get((currentPosition + 2) % 3);
            CalendarDate preDate = monthRange.monthAt(-1);
            preDate.setDay(1);
            preCalendar.setData(preDate);

            WagonsCalendar afterCalendar = calendars.get((currentPosition + 1) % 3);
            CalendarDate afterDay = monthRange.monthAt(1);
            afterDay.setDay(1);
            afterCalendar.setData(afterDay);
        }
    }

    public static void setSelectedDate(CalendarDate date) {
        selectedDate = date;
    }

    public static CalendarDate getSelectedDate() {
        return selectedDate;
    }

    public CalendarConfig.CalendarMode getType() {
        return type;
    }

    public static CalendarDate getPendingDate() {
        return pendingDate;
    }

    public static void setPendingDate(CalendarDate pendingDate) {
        CalendarAdapter.pendingDate = pendingDate;
    }

    public void updateCalendars(CalendarDate date) {
        for (WagonsCalendar calendar : calendars) {
            CalendarDate seed = calendar.getSeedDate();
            if (seed == null) {
                // Stops at the first view with no seed date, so views after it in the list are
                // left unchanged.
                break;
            }
            // Only views that show a different month from the given date are reset; a view already
            // on that month keeps its state.
            if (!seed.isSameMonth(date)) {
                calendar.resetToToday();
                calendar.removeWheel();
                calendar.nextPage();
            }
        }
    }

    public void invalidateAll() {
        for (WagonsCalendar calendar : calendars) {
            calendar.refresh();
        }
    }

    /**
     * 今天：服务器给的当前时间（CalendarHelper 的初始日期），没有时取本机时间
     */
    public static CalendarDate getToday() {
        CalendarDate initialDate = CalendarHelper.getInitialDate();
        return initialDate != null ? initialDate : new CalendarDate();
    }
}
