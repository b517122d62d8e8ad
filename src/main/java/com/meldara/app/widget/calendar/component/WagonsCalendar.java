/*
 * Builds a vertical month grid of six week rows and, when a day cell is tapped, slides an
 * hour-and-half-hour wheel picker open just below that cell's row. Taps are turned into column and
 * row indexes here and passed to the CalendarController, which owns dates, selection and paging;
 * most public methods just forward to it. When the wheel is already open and another row is
 * picked, the wheel is first collapsed, then moved under the new row and expanded again. The
 * wheel's place is kept in expandedRow and expanded, which the hit test reads to skip over the
 * wheel's area.
 */
package com.meldara.app.widget.calendar.component;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.meldara.app.AppContext;
import com.meldara.app.R;
import com.meldara.app.util.Logger;
import com.meldara.app.widget.calendar.CalendarHelper;
import com.meldara.app.widget.calendar.listener.AdapterSelectListener;
import com.meldara.app.widget.calendar.listener.CalendarListener;
import com.meldara.app.widget.calendar.model.CalendarDate;
import com.meldara.app.widget.calendar.view.WagonsWeekLayout;
import com.meldara.app.widget.wheelview.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 带滚轮的日历视图
 */

public class WagonsCalendar extends LinearLayout {
    private Context context;
    private float touchDownX = 0f;
    private float touchDownY = 0f;
    /**
     * Movement limit from CalendarHelper; a press that moves less than this on both axes between
     * down and up counts as a tap.
     */
    private float touchSlop;

    /**
     * Inflated once and reused: the same view is removed and re-added as it moves between rows.
     */
    private View wheelView;
    private LinearLayout.LayoutParams wheelParams;
    private LinearLayout.LayoutParams weekParams;
    private LinearLayout.LayoutParams cellParams;
    private float cellWidth;
    private float cellHeight;
    /**
     * Also the distance that rows below the open wheel are shifted down in the hit test.
     */
    private float hiddenHeight; //滚轮/时间隐藏的高度
    private boolean expanded = false; //横条是否展开
    /**
     * Child index of the wheel inside this layout, which is the tapped row plus one; -1 until the
     * wheel is first shown.
     */
    private int expandedRow = -1; //扩展的行的位置
    /**
     * Set true only by the collapse listener, from the start of a collapse until the re-expand
     * begins; showWheelAt ignores requests in that span.
     */
    private boolean animating; //是否正在运行动画
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;

    private List<LinearLayout> itemViewList;

    CalendarController controller;
    private CalendarConfig calendarConfig;
    private WheelPicker wheel;
    private AdapterSelectListener onAdapterSelectListener;
    private CalendarListener onSelectDateListener;
    private boolean firstInit = true; //标志，指示是否时首次初始化
    public WagonsCalendar(Context context) {
        super(context);
        init(context);
    }

    public WagonsCalendar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WagonsCalendar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The listener is handed to the controller after init, since the controller is only created
     * there.
     */
    public WagonsCalendar(Context context, CalendarListener listener) {
        super(context);
        init(context);
        this.onSelectDateListener = listener;
        controller.setOnSelectDateListener(listener);
    }

    private void init(Context ctx) {
        context = ctx;
        //设置Orientation
        setOrientation(LinearLayout.VERTICAL);
        itemViewList = new ArrayList<>();
        weekParams = new LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.dp50));
        wheelParams = new LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.dp150));
        // Inflated with no parent, so it is not on screen until showWheelAt adds it as a child.
        wheelView = LayoutInflater.from(context).inflate(R.layout.item_calendar_wheel, null);
        initWheel(wheelView);
        //初始化6个WeekLayout
        for (int i = 0; i < 6; i++) {
            WagonsWeekLayout view = new WagonsWeekLayout(ctx);
            addView(view, weekParams);
            itemViewList.add(view);
        }
        touchSlop = CalendarHelper.getTouchSlop(context);
        cellHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp50);
        // Seven equal columns across the screen width minus a side margin; for example a 1080 px
        // screen with a 40 px margin gives cells of about 148 px.
        cellWidth = (AppContext.screenWidth - context.getResources().getDimensionPixelOffset(R.dimen.dp20)) / 7;
        hiddenHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp150);
        cellParams = new LinearLayout.LayoutParams((int)cellWidth, (int)cellHeight);
        calendarConfig = new CalendarConfig();
        calendarConfig.setWeekStart(CalendarConfig.WeekStart.Monday);
        calendarConfig.setCalendarMode(CalendarConfig.CalendarMode.MONTH);
        // The controller receives this view and the config and is created after the rows it fills
        // already exist.
        controller = new CalendarController(this, calendarConfig, context);

        //初始化滚轮展开的动画
        expandAnimator = ValueAnimator.ofInt(0, (int) hiddenHeight);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                wheelParams.height = (int) valueAnimator.getAnimatedValue();
                wheelView.setLayoutParams(wheelParams);
            }
        });

        //初始化滚轮收缩的动画
        collapseAnimator = ValueAnimator.ofInt((int)hiddenHeight, 0);
        collapseAnimator.setDuration(200);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                wheelParams.height = (int)valueAnimator.getAnimatedValue();
                wheelView.setLayoutParams(wheelParams);
            }
        });


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                float offsetX = upX - touchDownX;
                float offsetY = upY - touchDownY;
                if (Math.abs(offsetX) < touchSlop && Math.abs(offsetY) < touchSlop) {
                    // Example: with 148 px cells, a tap at x = 300 falls in column 2.
                    int column = (int) (touchDownX / cellWidth); //列数
                    // 处理Row
                    int row;
                    //滚轮已展开时，需跳过滚轮所占的区域
                    if (expanded) {
                        row = rowAt(touchDownY);
                    } else {
                        // Example: with 50 px rows and the wheel closed, y = 120 gives row 2.
                        row = (int) (touchDownY / cellHeight);
                    }
                    Logger.log("点击的行数为： " + row + "列数为： " + column);
                    // -1 means the tap landed inside the wheel's area, so no cell is selected.
                    if (row != -1) {
                        boolean selected = controller.selectCell(column, row);
                        Logger.log("点击的返回情况：" + selected);
                        // Only a selection the controller accepts moves the wheel and notifies the
                        // adapter listener.
                        if (selected) {
                            expandAt(row);
                            onAdapterSelectListener.onSelectChanged();
                        }
                    }
                    invalidate();

                }
                break;
            default:
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the later MOVE and UP
        // events of the gesture coming to this view.
        return true;
    }

    /**
     *
     * @param y 点击的y坐标，用来筛选行数
     * @return 行数
     */

    private int rowAt(float y) {
        // Example: with 50 px rows, the wheel at index 2 and a 150 px wheel, the wheel spans y 100
        // to 250; y = 70 gives row 1, y = 200 gives -1 and y = 260 gives (260 - 150) / 50, row 2.
        float hiddenTop = cellHeight * expandedRow; //隐藏的顶部边缘
        float hiddenBottom = cellHeight * expandedRow + hiddenHeight; //隐藏的底部边缘
        if (y < hiddenTop) {
            return (int)(y / cellHeight);
        } else if (y > hiddenBottom) {
            return (int)((y - hiddenHeight) / cellHeight);
        } else {
            return -1;
        }
    }

    /**
     * 在相应行插入选择时间的视图
     */
    public void expandAt(int row) {

        // Tapping again in the row directly above the open wheel does nothing, so the wheel is not
        // collapsed and reopened in place.
        if (expandedRow != row + 1 || !expanded) {
            showWheelAt(row);
        }

    }

    public void showWheelAt(int row) {
        // Requests that arrive while a collapse-and-move is running are dropped, not queued.
        if (!animating) {
            if (!expanded) { //如果没有展开，则插入滚轮视图
                // Inserting at row + 1 puts the wheel right below the tapped row, since the rows
                // occupy children 0 to 5 in order.
                addView(wheelView, row + 1, wheelParams);
                expandedRow = row + 1;
                expanded = true;
                if (expandAnimator.isRunning()) {
                    expandAnimator.cancel();
                }
                expandAnimator.start();
            } else { //如果已经展开， 则收起

                // expandedRow is updated before the collapse starts, so the hit test already uses
                // the new place while the old wheel is still closing.
                expandedRow = row + 1;
                collapseAt(expandedRow);
            }
        }
    }

    /**
     * 收起滚轮，并在指定位置重新展开
     */
    public void collapseAt(final int row) {
        // The shared collapse animator keeps only this call's listener, added before the start so
        // that it sees the collapse begin.
        collapseAnimator.removeAllListeners();
        collapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The wheel is removed before re-adding because a view can have only one parent;
                // with the six rows left, index row again lands right below the chosen week.
                removeView(wheelView);
                addView(wheelView, row, wheelParams);
                if (expandAnimator.isRunning())
                    expandAnimator.cancel();
                expandAnimator.start();
                // animating is cleared as soon as the expand starts, so taps during the re-expand
                // are accepted.
                animating =false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        collapseAnimator.start();
    }

    public void removeWheel() {
        // expandedRow keeps its old value, but rowAt is only reached while expanded is true, so it
        // is not read until the wheel is shown again.
        removeView(wheelView);
        expanded = false;
    }

    /**
     * Hours run from 0 to 23 and minutes are only 00 and 30, so the picker works in half-hour
     * steps and does not wrap around.
     */
    private void initWheel(View view) {
        wheel = new WheelPicker(view);
        List<String> hourList = new ArrayList<>();
        List<String> minuteList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourList.add(i + "点");
        }
        minuteList.add("00分");
        minuteList.add("30分");
        wheel.setItems(hourList, minuteList);
        wheel.setCyclic(false);

    }

    public String getWheelTime() {
        return wheel != null ? wheel.getTime() : null;
    }
    public int getHour() {
        // Gives -1 instead of an hour when there is no wheel; getMinute does the same.
        return wheel != null ? wheel.getHour() : -1;
    }

    public int getMinute() {
        return wheel != null ? wheel.getMinute() : -1;
    }
    public List<LinearLayout> getItemViewList() {
        return itemViewList;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    /**
     * Changes only the row height used by the hit test; the rows' own layout height and the cell
     * params built in init keep their values.
     */
    public void setCellHeight(float cellHeight) {
        this.cellHeight = cellHeight;
    }

    public float getHiddenHeight() {
        return hiddenHeight;
    }

    public void setHiddenHeight(float hiddenHeight) {
        this.hiddenHeight = hiddenHeight;
    }

    /**
     * 给Calendar设置数据
     * 设置完数据后，如果是第一次执行，则执行初始化加载
     */
    public void setData(CalendarDate data) {
        Log.i("wagonsCalendar","初始化数据");
        controller.setData(data);
        // Initial loading runs only on the first setData. Later calls only pass the data to the
        // controller.
        if (firstInit) {
            controller.loadInitialData();
            firstInit = false;
        }
    }


    /**
     * Redraws this view after the controller has updated the row so the change shows.
     */
    public void refreshRow(int row) {

        controller.refreshRow(row);
        invalidate();
    }

    public void previousPage() {
        controller.previousPage();

    }

    public void nextPage() {
        controller.nextPage();
    }

    public LinearLayout.LayoutParams getCellParams() {
        return cellParams;
    }

    public void setOnSelectDateListener(CalendarListener listener) {
        this.onSelectDateListener = listener;
        controller.setOnSelectDateListener(listener);
    }

    public CalendarConfig.CalendarMode getCalendarType() {
        return calendarConfig.getCalendarMode();
    }

    public void setOnAdapterSelectListener(AdapterSelectListener listener) {
        this.onAdapterSelectListener = listener;
    }

    public void resetToToday() {
        controller.resetToToday();
    }

    /**
     * The shared config is changed in place and then passed to the controller again so it picks up
     * the new mode.
     */
    public void setCalendarType(CalendarConfig.CalendarMode mode) {
        calendarConfig.setCalendarMode(mode);
        controller.setConfig(calendarConfig);
    }

    /**
     * 获取日历视图锚点
     */
    public CalendarDate getSeedDate() {

        return controller.getSeedDate();
    }

    /**
     * 重新加载数据
     */

    public void reloadDates() {
        controller.reloadDates();
    }

    public int getSelectedRowIndex() {

        return controller.getSelectedRowIndex();
    }
    /**
     * 返回最初的选中行
     *
     * @return 行的索引值
     */
    public int getInitRowIndex() {
        return controller.getInitRowIndex();
    }
    public void refresh() {
        controller.refresh();
    }
}
