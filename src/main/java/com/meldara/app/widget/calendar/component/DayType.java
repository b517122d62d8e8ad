package com.meldara.app.widget.calendar.component;

/**
 * The state of one calendar cell; each Day holds exactly one of these, changed in place with
 * setType.
 */
public enum DayType {
    CURRENT_MONTH, //本月可选的日期
    PAST_MONTH, //上个月的日期
    NEXT_MONTH, //下个月的日期
    PAST_DAY, //今天之前
    MARK, //已出租
    TAKE_DAY, //取车日
    PAYBACK_DAY, //还车日
    SAME_DAY //取车和还车在同一天
}
