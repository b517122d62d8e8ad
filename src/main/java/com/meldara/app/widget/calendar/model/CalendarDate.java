/*
 * Holds one calendar day plus an hour and minute, and does its date arithmetic through
 * java.util.Calendar: toCalendar builds a Calendar from the fields, Calendar.add moves it, and the
 * Date constructor reads the result into a new object. getRange, monthAt, weekAt and addDays each
 * return a new object and leave this one unchanged, while setDay, setHour, setMinute and
 * setWheelTime change it in place. toString gives the yyyy-MM-dd key, which getFullTime builds on.
 */
package com.meldara.app.widget.calendar.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日历上的一天，带选中的时分
 * month 为 1-12，weekday 中 0 是周日
 */
public class CalendarDate implements Serializable {
    private static final long serialVersionUID = 1L;

    private int year;
    private int month;
    public int day;
    private int hour;
    private int minute;
    /**
     * Display label only: getFullTime reads hour and minute, not this text, so setHour/setMinute
     * and setWheelTime are set separately.
     */
    private String timeText; //滚轮上选的时间，如 "10点30分"

    /**
     * 当前的日期和时间
     */
    public CalendarDate() {
        this(new Date());
    }

    public CalendarDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is stored as 1 here, and toCalendar subtracts 1
        // again.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }

    /**
     * Leaves hour and minute at 0 and timeText null, so the object stands for midnight of that
     * day.
     */
    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private Calendar toCalendar() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time that getInstance filled in, so milliseconds and every
        // unset field are zero and equal fields always give the same Date.
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c;
    }

    /**
     * 本月的第 day 天，作为按月、按周翻页的锚点
     */
    public CalendarDate getRange(int day) {
        // Keeps only the year and month; hour, minute and wheel text are not carried over.
        return new CalendarDate(year, month, day);
    }

    /**
     * 向后（负数向前）offset 个月的同一天，天数超出时取该月最后一天
     */
    public CalendarDate monthAt(int offset) {
        Calendar c = toCalendar();
        c.add(Calendar.MONTH, offset);
        // The Date constructor reads only date and time fields, so the result has no timeText; for
        // example, 2023-01-31 with offset 1 gives 2023-02-28.
        return new CalendarDate(c.getTime());
    }

    public CalendarDate weekAt(int offset) {
        // Whole weeks as days: an offset of -2 moves back 14 days.
        return addDays(offset * 7);
    }

    public CalendarDate addDays(int days) {
        Calendar c = toCalendar();
        // Calendar rolls over month and year ends, so 2024-12-30 plus 3 days is 2025-01-02.
        c.add(Calendar.DAY_OF_MONTH, days);
        return new CalendarDate(c.getTime());
    }

    public boolean isSameDay(CalendarDate other) {
        // Compares year, month and day only, ignoring hour and minute; a null argument gives
        // false.
        return other != null && isSameMonth(other) && day == other.day;
    }

    public boolean isSameMonth(CalendarDate other) {
        return other != null && year == other.year && month == other.month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getWeekday() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives 0 to 6 with Sunday
        // as 0.
        return toCalendar().get(Calendar.DAY_OF_WEEK) - 1;
    }

    public void setWheelTime(String timeText) {
        this.timeText = timeText;
    }

    public String getTimeText() {
        return timeText;
    }

    public Date getDate() {
        return toCalendar().getTime();
    }

    /**
     * 提交给服务器的时间 yyyy-MM-dd HH:mm
     */
    public String getFullTime() {
        // Locale.US keeps the digits ASCII whatever the device locale; 2024-03-05 at 9:07 gives
        // "2024-03-05 09:07".
        return String.format(Locale.US, "%s %02d:%02d", toString(), hour, minute);
    }

    public String toDisplayString() {
        return year + "年" + month + "月" + day + "日 " + timeText;
    }

    /**
     * 日期键 yyyy-MM-dd，与 CalendarHelper.toDayKey 一致
     */
    @Override
    public String toString() {
        // Zero padding makes the keys sort as text in date order, so 2024-03-05 comes before
        // 2024-11-20.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
