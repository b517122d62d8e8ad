/*
 * Reports a chosen date, or a numeric error code, to whatever hosts the calendar.
 */
package com.meldara.app.widget.calendar.listener;

import com.meldara.app.widget.calendar.model.CalendarDate;

public interface CalendarListener {
    void onDateSelected(CalendarDate date);

    /**
     * @param errorCode -100 取还车之间有已出租的日期，-101 日期超出可预订的天数
     */
    void onCalendarError(int errorCode);
}
