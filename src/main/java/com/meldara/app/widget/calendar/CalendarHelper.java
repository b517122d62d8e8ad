/*
 * All picking state lives in static fields, so it lasts as long as the process and is shared by
 * every caller. reset returns every field to null or zero. The parsing helpers turn server strings
 * into CalendarDate and never throw; they fall back to the device's current time. Day order is
 * decided throughout by comparing the toString forms of dates. The week helpers step back to the
 * same week start that CalendarController uses.
 */
package com.meldara.app.widget.calendar;

import android.content.Context;
import android.view.ViewConfiguration;

import com.meldara.app.widget.calendar.model.CalendarDate;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 选车时间的共享状态：取车/还车日期、已出租的日期、当前选的是取车还是还车
 */
public class CalendarHelper {
    private static CalendarDate takeDate; //取车日期，即 start date
    private static CalendarDate returnDate; //还车日期，即 end date
    private static Map<String, String> takenDayMap; //已出租的日期，键为 yyyy-MM-dd，即 marked dates
    private static List<CalendarDate> takenDates;
    private static int selectType; //0 选取车，1 选还车，即 select step
    private static int monthShift;
    private static double extraHours; //零头超过这些小时按整天算
    private static int beforeTodayDays; //从今天起最多可预订的天数
    private static CalendarDate initialDate; //服务器的当前时间
    private static CalendarDate monthRange;
    private static CalendarDate weekRange;

    /**
     * After this the next session starts with no take or return date, no taken days and the take
     * step selected.
     */
    public static void reset() {
        takeDate = null;
        returnDate = null;
        takenDayMap = null;
        takenDates = null;
        selectType = 0;
        monthShift = 0;
        extraHours = 0;
        beforeTodayDays = 0;
        initialDate = null;
        monthRange = null;
        weekRange = null;
    }

    /**
     * 服务器的当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static CalendarDate parseDate(String time) {
        return parse(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 已出租的日期 yyyy-MM-dd
     */
    public static CalendarDate parseTakenDate(String day) {
        return parse(day, "yyyy-MM-dd");
    }

    /**
     * Normalises a yyyy-MM-dd day to the CalendarDate string form used as a key. An unparseable
     * day gives the key of the device's current day.
     */
    public static String toDayKey(String day) {
        return parseTakenDate(day).toString();
    }

    /**
     * SimpleDateFormat instances must not be shared between threads, so a new one is made per
     * call. Locale.US keeps parsing independent of the device locale. Null or malformed text lands
     * in the broad catch.
     */
    private static CalendarDate parse(String text, String pattern) {
        try {
            return new CalendarDate(new SimpleDateFormat(pattern, Locale.US).parse(text));
        } catch (Exception e) {
            // 没有或解析不了时取本机当前时间
            return new CalendarDate();
        }
    }

    public static CalendarDate toWeekStart(CalendarDate date) {
        // (weekday + 6) % 7 is the number of days to step back. Weekday 1 goes back 0, weekday 3
        // goes back 2, and weekday 0 goes back 6.
        return date.addDays(-((date.getWeekday() + 6) % 7));
    }

    public static CalendarDate toWeekEnd(CalendarDate date) {
        // Six days after the week start, so one week spans seven days inclusive.
        return toWeekStart(date).addDays(6);
    }

    public static float getTouchSlop(Context context) {
        // Movement shorter than this many pixels counts as a tap rather than a drag.
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static boolean isAfter(CalendarDate date, CalendarDate other) {
        // Compares full timestamps, not days, and is strict: equal instants return false.
        return date.getDate().after(other.getDate());
    }

    /**
     * 零头达到这些小时按一整天算，不足按半天
     */
    public static double getFullDayHours() {
        // The value comes from setExtraHours. It is 0 until set and after reset.
        return extraHours;
    }

    /**
     * @param birthday 会员生日 yyyy-MM-dd，只比较月和日；取车日到还车日（都含）中有一天是生日即为 true
     */
    public static boolean isBirthdayIncluded(String birthday) {
        if (birthday == null) {
            return false;
        }
        // Keeps the last five characters, the MM-dd of a yyyy-MM-dd birthday, so the string must
        // be at least five characters long.
        String monthDay = birthday.substring(birthday.length() - 5);
        // Steps one day at a time from takeDate to returnDate inclusive, so both must be set. A
        // birthday on either end day counts, and a return before the take ends the loop at once.
        for (CalendarDate day = takeDate; day.toString().compareTo(returnDate.toString()) <= 0; day = day.addDays(1)) {
            // Matching only the ending finds the birthday in any year of the range.
            if (day.toString().endsWith(monthDay)) {
                return true;
            }
        }
        return false;
    }

    public static CalendarDate getTakeDate() {
        return takeDate;
    }

    /**
     * Same value as getTakeDate, under the start-date name.
     */
    public static CalendarDate getStartDate() {
        return takeDate;
    }

    public static void setTakeDate(CalendarDate date) {
        takeDate = date;
    }

    public static CalendarDate getReturnDate() {
        return returnDate;
    }

    /**
     * Same value as getReturnDate, under the end-date name.
     */
    public static CalendarDate getEndDate() {
        return returnDate;
    }

    public static void setReturnDate(CalendarDate date) {
        returnDate = date;
    }

    public static Map<String, String> getMarkedDates() {
        return takenDayMap;
    }

    public static void setTakenDayMap(Map<String, String> map) {
        takenDayMap = map;
    }

    public static List<CalendarDate> getTakenDates() {
        return takenDates;
    }

    public static void setTakenDates(List<CalendarDate> dates) {
        takenDates = dates;
    }

    public static int getSelectStep() {
        return selectType;
    }

    public static void setSelectType(int type) {
        selectType = type;
    }

    public static int getMonthShift() {
        return monthShift;
    }

    public static void setMonthShift(int shift) {
        monthShift = shift;
    }

    public static void setExtraHours(double hours) {
        extraHours = hours;
    }

    public static int getBeforeTodayDays() {
        return beforeTodayDays;
    }

    public static void setBeforeTodayDays(int days) {
        beforeTodayDays = days;
    }

    public static CalendarDate getInitialDate() {
        return initialDate;
    }

    public static void setInitialDate(CalendarDate date) {
        initialDate = date;
    }

    public static void setMonthRange(CalendarDate date) {
        monthRange = date;
    }

    public static void setWeekRange(CalendarDate date) {
        weekRange = date;
    }
}
