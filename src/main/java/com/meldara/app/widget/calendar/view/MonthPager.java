/*
 * Keeps one static pager position shared by all code in the process.
 */
package com.meldara.app.widget.calendar.view;

/**
 * 日历翻页的当前位置，CalendarAdapter 写入
 */
public class MonthPager {
    public static int currentPosition;
}
