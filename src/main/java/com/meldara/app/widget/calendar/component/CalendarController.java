/*
 * Fills the rows of a WagonsCalendar with a 6 by 7 grid of WagonsDayView cells. Each cell's Day is
 * recomputed from the seed month, today, and the take and return dates held in CalendarHelper.
 * loadInitialData must run once before the grid can redraw, because setData only redraws once the
 * cells exist. A tap goes through selectCell, which rejects some days silently and reports two
 * kinds of error through the listener. An accepted day becomes the page's picked date, and the
 * grid is redrawn.
 */
package com.meldara.app.widget.calendar.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.meldara.app.widget.calendar.CalendarHelper;
import com.meldara.app.widget.calendar.listener.CalendarListener;
import com.meldara.app.widget.calendar.model.CalendarDate;
import com.meldara.app.widget.calendar.view.Day;
import com.meldara.app.widget.calendar.view.WagonsDayView;

import java.util.List;

/**
 * 一页日历的数据：按种子日期的月份把 6 行 x 7 列的日期填进 WagonsCalendar，处理点选
 * 周模式也按月份填（目前只有月模式在用）
 */
class CalendarController {
    static final int ERROR_TAKEN_BETWEEN = -100; //取还车之间有已出租的日期
    static final int ERROR_TOO_LATE = -101; //超出可预订的天数

    private final WagonsCalendar calendar;
    private final Context context;
    private CalendarConfig config;
    private CalendarListener listener;
    private CalendarDate seedDate;
    private CalendarDate picked; //本页选中的日期
    /**
     * cells and days share the same row and column indexing. cells stay null until
     * loadInitialData.
     */
    private final WagonsDayView[][] cells = new WagonsDayView[6][7];
    private final Day[][] days = new Day[6][7];

    CalendarController(WagonsCalendar calendar, CalendarConfig config, Context context) {
        this.calendar = calendar;
        this.config = config;
        this.context = context;
    }

    void setOnSelectDateListener(CalendarListener listener) {
        this.listener = listener;
    }

    void setConfig(CalendarConfig config) {
        this.config = config;
    }

    /**
     * Before loadInitialData the cells are null, so only the seed is stored and drawing waits.
     */
    void setData(CalendarDate date) {
        seedDate = date;
        if (cells[0][0] != null) {
            reloadDates();
        }
    }

    CalendarDate getSeedDate() {
        return seedDate;
    }

    /**
     * 在 6 个 WeekLayout 里各放 7 个日期格子并填上日期
     */
    void loadInitialData() {
        // Expects getItemViewList to hold at least six rows. Each row gets seven cells with the
        // calendar's shared layout params.
        List<LinearLayout> rows = calendar.getItemViewList();
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 7; column++) {
                cells[row][column] = new WagonsDayView(context);
                rows.get(row).addView(cells[row][column], calendar.getCellParams());
            }
        }
        reloadDates();
    }

    void reloadDates() {
        for (int row = 0; row < 6; row++) {
            refreshRow(row);
        }
    }

    void refresh() {
        reloadDates();
    }

    void refreshRow(int row) {
        CalendarDate today = CalendarAdapter.getToday();
        CalendarDate first = seedDate.getRange(1);
        // Steps back with the same formula as CalendarHelper.toWeekStart, so row 0 column 0 is the
        // week start. Row r, column c is r*7+c days later, 42 days in all.
        CalendarDate start = first.addDays(-((first.getWeekday() + 6) % 7)); //周一开始
        for (int column = 0; column < 7; column++) {
            CalendarDate date = start.addDays(row * 7 + column);
            days[row][column] = new Day(typeOf(date, today), date);
            cells[row][column].setDay(days[row][column]);
            cells[row][column].updateView();
            // 其他月份的日期不能选，也不显示
            cells[row][column].setVisibility(date.isSameMonth(seedDate) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Days outside the seed month are classed by string order as past or next month. Days before
     * today are past. Any remaining day gets its take, return or same-day mark.
     */
    private DayType typeOf(CalendarDate date, CalendarDate today) {
        if (!date.isSameMonth(seedDate)) {
            return date.toString().compareTo(seedDate.toString()) < 0 ? DayType.PAST_MONTH : DayType.NEXT_MONTH;
        }
        if (date.toString().compareTo(today.toString()) < 0) {
            return DayType.PAST_DAY;
        }
        //正在选的一方显示本页选中的日期，另一方显示已选好的日期
        boolean takeStep = CalendarHelper.getSelectStep() == 0;
        CalendarDate take = takeStep && picked != null ? picked : CalendarHelper.getTakeDate();
        CalendarDate back = !takeStep && picked != null ? picked : CalendarHelper.getReturnDate();
        // Checked first, so a booking that takes and returns on one day shows as SAME_DAY rather
        // than only TAKE_DAY.
        if (date.isSameDay(take) && date.isSameDay(back)) {
            return DayType.SAME_DAY;
        } else if (date.isSameDay(take)) {
            return DayType.TAKE_DAY;
        } else if (date.isSameDay(back)) {
            return DayType.PAYBACK_DAY;
        }
        return DayType.CURRENT_MONTH;
    }

    /**
     * 点选一个日期
     *
     * @return 选中了，需要展开滚轮
     */
    boolean selectCell(int column, int row) {
        // Coordinates outside the grid return false without reading days.
        if (column < 0 || column > 6 || row < 0 || row > 5) {
            return false;
        }
        Day day = days[row][column];
        DayType type = day.getType();
        // These days cannot be picked. They fail with no listener call.
        if (type == DayType.PAST_MONTH || type == DayType.NEXT_MONTH || type == DayType.PAST_DAY || type == DayType.MARK) {
            return false;
        }
        CalendarDate date = day.getDate();
        int limit = CalendarHelper.getBeforeTodayDays();
        // With a positive limit, any day later than today plus limit days is rejected; with limit
        // 0 every future day passes. Example: with limit 30, today+30 passes and today+31 reports
        // ERROR_TOO_LATE.
        if (limit > 0 && date.toString().compareTo(CalendarAdapter.getToday().addDays(limit).toString()) > 0) {
            listener.onCalendarError(ERROR_TOO_LATE);
            return false;
        }
        if (hasTakenDayBetween(date)) {
            listener.onCalendarError(ERROR_TAKEN_BETWEEN);
            return false;
        }
        picked = date;
        // Redraws before the listener runs, so the new pick already shows its mark.
        reloadDates();
        // The listener receives a new CalendarDate built from year, month and day, not the cell's
        // own date object.
        listener.onDateSelected(new CalendarDate(date.getYear(), date.getMonth(), date.day));
        return true;
    }

    /**
     * 选中的日期和另一方已选的日期之间是否有已出租的日期
     */
    private boolean hasTakenDayBetween(CalendarDate date) {
        // The other end is the return date while the take is being picked, and the take date
        // otherwise. With no other end or no taken list, nothing can lie between.
        CalendarDate other = CalendarHelper.getSelectStep() == 0 ? CalendarHelper.getReturnDate() : CalendarHelper.getTakeDate();
        if (other == null || CalendarHelper.getTakenDates() == null) {
            return false;
        }
        String from = date.toString();
        String to = other.toString();
        // Orders the pair so the check works whichever end is earlier.
        if (from.compareTo(to) > 0) {
            from = other.toString();
            to = date.toString();
        }
        for (CalendarDate taken : CalendarHelper.getTakenDates()) {
            // Both bounds are exclusive, so a taken day equal to either end does not block.
            // Example: from the 10th to the 14th, taken days 11 to 13 block, but 10 and 14 do not.
            if (taken.toString().compareTo(from) > 0 && taken.toString().compareTo(to) < 0) {
                return true;
            }
        }
        return false;
    }

    void previousPage() {
        // picked is kept across pages, so its mark returns whenever its date is shown again.
        seedDate = seedDate.monthAt(-1);
        reloadDates();
    }

    void nextPage() {
        seedDate = seedDate.monthAt(1);
        reloadDates();
    }

    /**
     * 清掉本页选中的日期，只留今天的标记
     */
    void resetToToday() {
        picked = null;
        reloadDates();
    }

    int getSelectedRowIndex() {
        return rowOf(picked);
    }

    int getInitRowIndex() {
        return rowOf(seedDate);
    }

    /**
     * Scans the current grid from top to bottom. A date not on it, or a grid not yet filled, gives
     * -1.
     */
    private int rowOf(CalendarDate date) {
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 7; column++) {
                if (days[row][column] != null && days[row][column].getDate().isSameDay(date)) {
                    return row;
                }
            }
        }
        return -1;
    }
}
