/*
 * Pairs a fixed date with a type that setType can change later, so a single cell object can be
 * re-marked, for example from CURRENT_MONTH to TAKE_DAY, without being rebuilt.
 */
package com.meldara.app.widget.calendar.view;

import com.meldara.app.widget.calendar.component.DayType;
import com.meldara.app.widget.calendar.model.CalendarDate;

/**
 * 一个日期格子的数据：日期和类型
 */
public class Day {
    private final CalendarDate date;
    private DayType type;

    public Day(DayType type, CalendarDate date) {
        this.type = type;
        this.date = date;
    }

    public CalendarDate getDate() {
        return date;
    }

    public DayType getType() {
        return type;
    }

    public void setType(DayType type) {
        this.type = type;
    }
}
