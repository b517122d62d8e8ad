/*
 * Holds a calendar's display settings: month or week mode, defaulting to month, and the first
 * weekday, whose only option is Monday.
 */
package com.meldara.app.widget.calendar.component;

public class CalendarConfig {

    public enum CalendarMode {
        MONTH, WEEK
    }

    public enum WeekStart {
        Monday
    }

    private CalendarMode calendarMode = CalendarMode.MONTH;
    private WeekStart weekStart = WeekStart.Monday;

    public CalendarMode getCalendarMode() {
        return calendarMode;
    }

    public void setCalendarMode(CalendarMode calendarMode) {
        this.calendarMode = calendarMode;
    }

    public void setWeekStart(WeekStart weekStart) {
        this.weekStart = weekStart;
    }
}
