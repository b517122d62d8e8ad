/*
 * Lets a calendar page notify its adapter of selection changes and resets.
 */
package com.meldara.app.widget.calendar.listener;

/**
 * 日历页的选中变化，通知 CalendarAdapter
 */
public interface AdapterSelectListener {
    void onSelectChanged();

    void onReset();
}
