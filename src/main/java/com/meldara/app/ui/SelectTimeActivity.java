/*
 * Shows a month-paged calendar in a ViewPager for picking a date, then returns that date to the
 * caller. initViews reads the select type, the taken dates and the start time from the intent. It
 * seeds CalendarHelper's static state with the parsed date and builds the pages through
 * CalendarAdapter. Date taps arrive through the CalendarListener and update the selection; for
 * select types 1 and 2 the selection is also compared against CalendarHelper's end or start date.
 * The right title button returns the selection as the "calendar" extra, carrying the wheel time,
 * hour and minute of the page on screen.
 */
package com.meldara.app.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meldara.app.R;
import com.meldara.app.util.Logger;
import com.meldara.app.util.ToastUtil;
import com.meldara.app.widget.calendar.CalendarHelper;
import com.meldara.app.widget.calendar.component.CalendarAdapter;
import com.meldara.app.widget.calendar.component.CalendarConfig;
import com.meldara.app.widget.calendar.component.WagonsCalendar;
import com.meldara.app.widget.calendar.listener.CalendarListener;
import com.meldara.app.widget.calendar.model.CalendarDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectTimeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.wagons_calendar)
    ViewPager wagons_calendar;
    @BindView(R.id.past_month)
    ImageView past_month;
    @BindView(R.id.current_month)
    TextView current_month;
    @BindView(R.id.next_month)
    ImageView next_month;
    /**
     * Set on the first date tap and never cleared. It stops the pager from being resized again,
     * and it allows the confirm button to return a result.
     */
    private boolean layoutAdjusted;
    private int currentPage = 0;
    private CalendarAdapter calendarAdapter;
    /**
     * Taken from the intent with 0 as the default. Only 1 and 2 make selectDate compare against
     * another date; any other value skips that step.
     */
    private int selectType;
    private CalendarListener calendarListener;
    private CalendarDate selectedDate;
    private ArrayList<WagonsCalendar> calendarPages = new ArrayList<>();
    /**
     * markTakenDates calls isEmpty on this list, so the launching intent has to carry the
     * takenDates extra, even as an empty list.
     */
    private ArrayList<String> takenDates;
    private String currentTime;

    @Override
    public void initBeforeLayout() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_tiem_layout;
    }

    @Override
    public void initViews() {
        selectType = getIntent().getIntExtra("selectType", 0);
        takenDates = getIntent().getStringArrayListExtra("takenDates");
        currentTime = getIntent().getStringExtra("currentTime");
        selectedDate = CalendarHelper.parseDate(currentTime);
        CalendarHelper.setInitialDate(selectedDate);
        initCalendar();
        findViewById(R.id.ll_left_title).setOnClickListener(this);
        findViewById(R.id.ll_right_title).setOnClickListener(this);
        past_month.setOnClickListener(this);
        next_month.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.past_month:
                // The arrows move one page. The past arrow is hidden on the first page and the
                // next arrow on the last, and ViewPager clamps any index outside its range.
                wagons_calendar.setCurrentItem(currentPage - 1);
                break;
            case R.id.next_month:
                wagons_calendar.setCurrentItem(currentPage + 1);
                break;
            case R.id.ll_left_title:
                finish();
                break;
            case R.id.ll_right_title:
                // Without a prior date tap no result is set, so the caller gets RESULT_CANCELED
                // when finish runs.
                if (layoutAdjusted) {
                    //修改成为选择的时间和时分
                    selectedDate.setWheelTime(calendarPages.get(currentPage).getWheelTime());
                    selectedDate.setHour(calendarPages.get(currentPage).getHour());
                    selectedDate.setMinute(calendarPages.get(currentPage).getMinute());

                    Intent intent = new Intent();
                    intent.putExtra("calendar", selectedDate);
                    //返回数据
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }

    }

    /**
     * Order matters here. The listener must exist before the adapter takes it, and the pages must
     * be fetched before updateMonthTitle reads their count. Taken dates also reach CalendarHelper
     * before the pager gets its adapter.
     */
    private void initCalendar() {
        initCalendarListener();
        calendarAdapter = new CalendarAdapter(this, calendarListener, CalendarConfig.CalendarMode.MONTH, selectedDate);
        calendarPages = calendarAdapter.getCalendars();
        updateMonthTitle(0, selectedDate);
        markTakenDates();
        setupViewPager();
    }

    private void initCalendarListener() {
        calendarListener = new CalendarListener() {
            @Override
            public void onDateSelected(CalendarDate date) {
                selectDate(date);
                if (!layoutAdjusted) {
                    layoutAdjusted = true;
                    wagons_calendar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelOffset(R.dimen.dp455)));
                }
            }

            @Override
            public void onCalendarError(int errorCode) {
                Logger.debug("中间有重复的天数");
                // Code -100 gets the toast about non-consecutive days; every other code gets the
                // other message.
                if (errorCode == -100) {
                    ToastUtil.show(SelectTimeActivity.this, "中间有不连续的天数");
                } else {
                    ToastUtil.show(SelectTimeActivity.this, "当前时间太靠后了");
                }
            }
        };
    }

    /**
     * The tapped date becomes the selection in both the activity and the adapter before any
     * comparison. Example: with select type 1, an end date in CalendarHelper and a tap on another
     * day, adjustMonthForDate is handed that end date.
     */
    private void selectDate(CalendarDate date) {
        selectedDate = date;
        calendarAdapter.setSelectedDate(selectedDate);
        if (selectType == 1) {
            if (CalendarHelper.getEndDate() != null && !selectedDate.isSameDay(CalendarHelper.getEndDate())) {
                adjustMonthForDate(CalendarHelper.getEndDate());
            }
        } else if (selectType == 2) {
            if (CalendarHelper.getStartDate() != null && !selectedDate.isSameDay(CalendarHelper.getStartDate())) {
                adjustMonthForDate(CalendarHelper.getStartDate());
            }
        }
    }

    private void adjustMonthForDate(CalendarDate targetDate) {
        // The shift flag acts as a toggle between 0 and 1: set when the target date is in a
        // different month, cleared when it is in the same month. invalidateAll redraws the pages and
        // keeps their months, so the title and arrows stay with the shown page.
        if (CalendarHelper.getMonthShift() == 0 && targetDate != null && !selectedDate.isSameMonth(targetDate)) {
            calendarAdapter.invalidateAll();
            CalendarHelper.setMonthShift(1);
        }
        // Trace: with shift 0, and the target in a later month than the selection, the first block
        // redraws and sets the shift to 1, and this test then fails on the month check. A later
        // selection in the target's month redraws again and resets the shift to 0.
        if (CalendarHelper.getMonthShift() == 1 && targetDate != null && selectedDate.isSameMonth(targetDate)) {
            calendarAdapter.invalidateAll();
            CalendarHelper.setMonthShift(0);
        }
    }

    private void markTakenDates() {
        // An empty list leaves whatever taken days CalendarHelper already holds. The map uses its
        // keys as a set, with "1" only marking presence, so duplicate dates collapse there while
        // the list keeps every entry.
        if (!takenDates.isEmpty()) {
            HashMap<String, String> takenDayMap = new HashMap<>();
            List<CalendarDate> takenDateList = new ArrayList<>();
            for (String takenDate : takenDates) {
                takenDayMap.put(CalendarHelper.toDayKey(takenDate), "1");
                takenDateList.add(CalendarHelper.parseTakenDate(takenDate));
            }
            CalendarHelper.setTakenDayMap(takenDayMap);
            CalendarHelper.setTakenDates(takenDateList);
        }
    }

    private void setupViewPager() {
        wagons_calendar.setAdapter(calendarAdapter);
        wagons_calendar.setCurrentItem(0);
        wagons_calendar.setOffscreenPageLimit(4);

        // 添加页面切换动画
        wagons_calendar.setPageTransformer(false, (view, position) -> {
            // Pages fade out as they move off: at an offset of 0.75 the alpha is sqrt(0.25) = 0.5,
            // and at 1 or more it is 0.
            view.setAlpha((float) Math.sqrt(Math.max(0, 1 - Math.abs(position))));
        });

        wagons_calendar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (calendarPages.get(position) instanceof WagonsCalendar) {
                    updateMonthTitle(position, calendarPages.get(position).getSeedDate());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updateMonthTitle(int position, CalendarDate seedDate) {
        current_month.setText(seedDate.getYear() + "年" + seedDate.getMonth() + "月");
        // The first page hides the past arrow and the last page hides the next arrow. With only
        // one page the first branch wins, so the next arrow stays shown.
        if (position == 0) {
            past_month.setVisibility(View.GONE);
            next_month.setVisibility(View.VISIBLE);
        } else if (position == calendarPages.size() - 1) {
            past_month.setVisibility(View.VISIBLE);
            next_month.setVisibility(View.GONE);
        } else {
            past_month.setVisibility(View.VISIBLE);
            next_month.setVisibility(View.VISIBLE);
        }
    }

    private void createPlaceholderDate() {
        CalendarDate defaultDate = new CalendarDate();

    }

}
