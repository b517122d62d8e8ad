/*
 * Shows one day cell of the calendar: the date number, a status label and a highlight background,
 * all styled from the Day it is bound to. setDay binds the Day, and updateView reads its date and
 * type, checks CalendarHelper's marked dates and select step, then picks the text colour and
 * background. A date found in the marked set that is not from a neighbouring month is retagged as
 * MARK on the Day itself, so that change stays with the Day.
 */
package com.meldara.app.widget.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldara.app.R;
import com.meldara.app.widget.calendar.CalendarHelper;
import com.meldara.app.widget.calendar.component.CalendarAdapter;
import com.meldara.app.widget.calendar.component.DayType;
import com.meldara.app.widget.calendar.model.CalendarDate;

/**
 * 代表“日”职责的视图（在日历视图中）
 * 根据Day的日期和类型设置外观，标出存在记录的日期
 */

public class WagonsDayView extends RelativeLayout {
    private TextView dateView; //日期
    private TextView statusView; //记录
    private View selectedBackground; //样式背景
    private Day day; //当前Day组件
    /**
     * Captured once in the constructor, so a cell kept across midnight still compares against the
     * day it was built.
     */
    private final CalendarDate today;

    public WagonsDayView(Context context) {
        super(context);
        today = CalendarAdapter.getToday();
        init(context);
    }

    public WagonsDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        today = CalendarAdapter.getToday();
        init(context);
    }

    public WagonsDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        today = CalendarAdapter.getToday();
        init(context);
    }

    private void init(Context context) {
        // Inflates the layout into this view; the child views looked up below come from it.
        setupLayoutResource(R.layout.item_calendar_day_layout);
        dateView = findViewById(R.id.date);
        statusView = findViewById(R.id.status);
        selectedBackground = findViewById(R.id.selected_background);
    }

    private void setupLayoutResource(int layoutResId) {
        // With this as root the layout is attached here and this view itself is returned, so the
        // measure and layout below act on this cell.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId,this);

        // UNSPECIFIED lets the content take its natural size, and that measured size is then used
        // to lay the cell out at the origin.
        int widthSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec,heightSpec);
        view.layout(0,0,getMeasuredWidth(),getMeasuredHeight());
    }


    public TextView getDateView() {
        return dateView;
    }

    public TextView getStatusView() {
        return statusView;
    }






    /**
     * setDay must be called first, since the Day's date and type are read here.
     */
    public void updateView() {
        CalendarDate date = day.getDate();
        if (date != null) {
            dateView.setText(date.day + "");
            // Marked dates are looked up by the date's string form.
            if (CalendarHelper.getMarkedDates() != null && CalendarHelper.getMarkedDates().containsKey(date.toString())) {
                //如果是上一月或下一月的日期，则不能被标记成已有记录
                if (day.getType() != DayType.NEXT_MONTH && day.getType() != DayType.PAST_MONTH) {
                    day.setType(DayType.MARK);
                    statusView.setVisibility(VISIBLE);
                    statusView.setText("已出租");
                }
            } else {
                statusView.setVisibility(GONE);
            }
            DayType dayType = day.getType();
            // MARK is checked before anything else, so a marked day shows grey even when it is
            // today.
            if (dayType == DayType.MARK || dayType == DayType.PAST_DAY ) {
                dateView.setTextColor(getResources().getColor(R.color.calendar_grey));
                selectedBackground.setVisibility(GONE);
            } else if (dayType == DayType.TAKE_DAY) {
                selectedBackground.setVisibility(VISIBLE);
                selectedBackground.setBackground(getResources().getDrawable(R.drawable.bg_calendar_select_green));
                dateView.setTextColor(getResources().getColor(R.color.common_bg));
            } else if (dayType == DayType.PAYBACK_DAY) {
                selectedBackground.setVisibility(VISIBLE);
                selectedBackground.setBackground(getResources().getDrawable(R.drawable.bg_calendar_select));
                dateView.setTextColor(getResources().getColor(R.color.common_bg));
            } else if (dayType == DayType.SAME_DAY) {
                // For the same-day type the background follows the selection step: step 0 uses the
                // green background, any other step the one also used for payback days.
                if (CalendarHelper.getSelectStep() == 0) {
                    selectedBackground.setBackground(getResources().getDrawable(R.drawable.bg_calendar_select_green));
                } else {
                    selectedBackground.setBackground(getResources().getDrawable(R.drawable.bg_calendar_select));
                }
                selectedBackground.setVisibility(VISIBLE);
                dateView.setTextColor(getResources().getColor(R.color.common_bg));
            }
            else {
                // Days with no special type show today's date in a fixed hex colour and every
                // other date in white.
                if (date.isSameDay(today)) {
                    dateView.setTextColor(Color.parseColor("#d8434d"));
                } else {
                    dateView.setTextColor(getResources().getColor(R.color.white));
                }
                selectedBackground.setVisibility(GONE);
            }


        }
    }



    /**
     * Only stores the Day; updateView must run afterwards to restyle the cell.
     */
    public void setDay(Day day) {
        this.day = day;
    }


}
