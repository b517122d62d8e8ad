/*
 * Runs the screen for booking one rental car: it loads the car's data for the carId passed in,
 * lets the user pick take and return times in SelectTimeActivity, and then posts the order. Once
 * the car data arrives, loadCarData hands it to showCarInfo, which stores it in scheduleCar and
 * fills the header. Each picker result goes through handleDateSelected and
 * showTakeDate/showReturnDate, which store the dates both in this screen's fields and in
 * CalendarHelper; then updateDayCount turns the pair into a day count. Member bookings check that
 * count against the remaining plan days, while other bookings are priced by showCostDetails and
 * calculateCost. submitOrder sends the dates, day count and computed amounts, and the response
 * decides which screen opens next.
 */
package com.meldara.app.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.meldara.app.R;
import com.meldara.app.bean.BaseBean;
import com.meldara.app.bean.PayOrderBean;
import com.meldara.app.bean.PrivilegedBean;
import com.meldara.app.bean.ScheduleCarBean;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.util.Logger;
import com.meldara.app.util.ToastUtil;
import com.meldara.app.helper.ImageLoadListener;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.net.request.ImageRequestBuilder;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.utils.CalcUtil;
import com.meldara.app.util.DialogUtil;
import com.meldara.app.utils.FontUtil;
import com.meldara.app.util.MoneyFormatter;
import com.meldara.app.widget.ScheduleStyleView;
import com.meldara.app.widget.calendar.CalendarHelper;
import com.meldara.app.widget.calendar.model.CalendarDate;
import com.meldara.app.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

public class ScheduledVehicleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "carId" intent extra; it goes into the car data URL and into the order
     * request.
     */
    private String carId;
    /**
     * Chosen from the "isMember" extra (false if absent); it switches between the member-day flow
     * and the priced, pay-in-advance flow throughout the screen.
     */
    private boolean memberMode;

    @BindView(R.id.vehicle_img)
    ImageView vehicle_img;

    @BindView(R.id.vehicle_level)
    TextView vehicle_level;

    @BindView(R.id.vehicle_name)
    TextView vehicle_name;

    @BindView(R.id.vehicle_tips)
    TextView vehicle_tips;

    @BindView(R.id.schedule_view_take)
    ScheduleStyleView schedule_view_take;

    @BindView(R.id.schedule_view_send)
    ScheduleStyleView schedule_view_send;

    @BindView(R.id.common_commit)
    TextView common_commit;

    @BindView(R.id.common_commit_layout)
    LinearLayout common_commit_layout;

    @BindView(R.id.member_commit)
    TextView member_commit;

    /**
     * This screen's copies of the chosen take and return dates, which submitOrder sends;
     * handleDateSelected also mirrors them into CalendarHelper.
     */
    private CalendarDate takeDate;
    private CalendarDate returnDate;

    @BindView(R.id.vehicle_take_time)
    TextView vehicle_take_time;

    @BindView(R.id.vehicle_take_week)
    TextView vehicle_take_week;

    @BindView(R.id.vehicle_return_time)
    TextView vehicle_return_time;

    @BindView(R.id.vehicle_return_week)
    TextView vehicle_return_week;

    @BindView(R.id.schedule_vehicle_privilege)
    LinearLayout schedule_vehicle_privilege;

    @BindView(R.id.schedule_vehicle_bills_layout)
    LinearLayout schedule_vehicle_bills_layout;

    @BindView(R.id.schedule_vehicle_cost_layout)
    LinearLayout schedule_vehicle_cost_layout;

    /**
     * Stays null until the car data request succeeds, so the date rows ignore taps and no cost can
     * be computed before then.
     */
    private ScheduleCarBean scheduleCar;

    @BindView(R.id.member_schedule_plan_name)
    TextView member_schedule_plan_name;

    @BindView(R.id.member_schedule_plan_day)
    TextView member_schedule_plan_day;

    @BindView(R.id.member_schedule_plan_leave_name)
    TextView member_schedule_plan_leave_name;

    @BindView(R.id.member_schedule_has_user_day)
    TextView member_schedule_has_user_day;

    @BindView(R.id.member_schedule_plan_leave_day)
    TextView member_shedule_plan_leave_day;

    /**
     * Created on the first date-row tap and shown again on later taps; onStop dismisses it once
     * the picker covers this screen.
     */
    private Dialog loadingDialog;

    @BindView(R.id.select_day_error)
    TextView select_day_error;

    //会员最多可用天数
    private double memberUseDays;
    //计算价格后的真实价格
    private double totalCost;
    //首付金额
    private double frontMoney;
    //生日是否使用
    private int birthdayUsed;
    //总共的天数
    private double dayCount;

    @BindView(R.id.front_money)
    TextView front_money;

    @BindView(R.id.front_money_type)
    TextView front_money_type;

    @BindView(R.id.schedule_cost)
    TextView schedule_cost;

    //会员的天数是否够用
    private boolean daysEnough = true;

    /**
     * Any message hides the error label, and the message's what value is not checked; showErrorTip
     * schedules the message to hide the tip after a delay.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            select_day_error.setVisibility(View.GONE);
        }
    };

    @Override
    public void initBeforeLayout() {


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scheduled_vehicle;

    }

    @Override
    public void initViews() {
        findViewById(R.id.ll_left_title).setOnClickListener(this);
        findViewById(R.id.ll_right_title).setOnClickListener(this);
        vehicle_return_layout.setOnClickListener(this);
        vehicle_take_layout.setOnClickListener(this);
        // Both intent extras are read before the layout branch below, because that branch decides
        // which commit button gets the click listener.
        carId = getIntent().getStringExtra("carId");
        memberMode = getIntent().getBooleanExtra("isMember", false);

        schedule_view_send.setStyleLabels("到店还车", "上门还车");
        schedule_view_send.setHintString("请输入还车地址");
        schedule_view_take.setStyleLabels("到店取车", "送车上门");
        schedule_view_take.setHintString("请输入送车地址");
        // Only one commit button is wired per mode, so onClick reaches either common_commit or
        // member_commit, never both.
        if (!memberMode) {
            member_commit.setVisibility(View.GONE);
            schedule_vehicle_privilege.setVisibility(View.GONE);
            schedule_vehicle_cost_layout.setVisibility(View.GONE);
            common_commit_layout.setVisibility(View.VISIBLE);
            common_commit.setOnClickListener(this);
        } else {
            member_commit.setVisibility(View.VISIBLE);
            schedule_vehicle_privilege.setVisibility(View.VISIBLE);
            schedule_vehicle_cost_layout.setVisibility(View.GONE);
            common_commit_layout.setVisibility(View.GONE);
            member_commit.setOnClickListener(this);
        }

        // CalendarHelper holds the take/return selection and picker settings that the methods
        // below read and write, so it is reset before the new car's settings are loaded into it.
        CalendarHelper.reset();
        loadCarData();

    }

    /**
     * Sends a GET request for the car's data and, on success, passes the parsed data to
     * showCarInfo.
     */
    private void loadCarData() {
        String apiUrl = String.format("https://api.rental.example//car/memberData?carId=%s", carId);
        new RequestBuilder<BaseBean<ScheduleCarBean>>(this)
                .get(apiUrl)
                .callback(new ResponseCallback<BaseBean<ScheduleCarBean>>() {
                    @Override
                    public void onSuccess(HttpResponse<BaseBean<ScheduleCarBean>> response) {
                        super.onSuccess(response);
                        // If the body or its data is missing, scheduleCar stays null, which leaves
                        // the date rows inactive.
                        if (response.body() == null || response.body().getData() == null) {

                            return;
                        }
                        showCarInfo(response.body().getData());
                    }
                }).parser(new JsonResponseParser<BaseBean<ScheduleCarBean>>(new TypeToken<BaseBean<ScheduleCarBean>>() {
        })).execute();
    }

    private void showCarInfo(ScheduleCarBean car) {
        if (car == null) {
            return;
        }
        // Stored before any view work so onClick, updateDays and showCostDetails can use it even
        // if the image load fails.
        scheduleCar = car;
        if (!TextUtils.isEmpty(car.getCarImage())) {
            try {
                new ImageRequestBuilder(this)
                        .into(vehicle_img)
                        .load(car.getCarImage())
                        .listener(new ImageLoadListener(this, 2))
                        .placeholder(R.drawable.placeholder_order)
                        .execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        vehicle_name.setText(car.getCarName());
        vehicle_level.setText(car.getCarLevel());
        vehicle_tips.setText(car.getCarDes());

        schedule_view_take.setTakeString(car.getStoreAdds());
        schedule_view_send.setTakeString(car.getStoreAdds());

        // These two values come from the car data and are handed to CalendarHelper for
        // SelectTimeActivity to use.
        CalendarHelper.setExtraHours(car.getExtraHours());

        CalendarHelper.setBeforeTodayDays(car.getBeforeTodayDays());


        //显示套餐优惠
        if (memberMode) {
            // memberUseDays is the balance that updateDays subtracts the chosen day count from;
            // without a plan name only the plan labels are hidden, and the balance still applies.
            memberUseDays = car.getCanMemberUse();
            if (TextUtils.isEmpty(car.getPlanName())) {
                member_schedule_plan_day.setVisibility(View.GONE);
                member_schedule_plan_name.setVisibility(View.GONE);
            } else {
                member_schedule_plan_day.setText(CalcUtil.formatNumber(memberUseDays) + "天");
                member_schedule_plan_name.setText(car.getPlanName() + "当前可用天数");
                member_shedule_plan_leave_day.setText(car.getCanMemberUse() + "天");
            }
        }
    }

    /**
     * Rebuilds the bill rows as one inflated 30dp-high row per entry, with the title on the left
     * and the value on the right.
     */
    private void showBills(List<PrivilegedBean> bills) {
        // A null or empty list returns before removeAllViews, so any rows shown earlier stay on
        // screen.
        if (bills == null || bills.isEmpty()) {
            return;
        }

        schedule_vehicle_bills_layout.removeAllViews();
        for (int i = 0; i < bills.size(); i++) {
            View billView = LayoutInflater.from(this).inflate(R.layout.item_schedule_vehicle_bills, null);
            TextView descrip_view = billView.findViewById(R.id.schedule_vehicle_bills_desc);
            TextView value_view = billView.findViewById(R.id.schedule_vehicle_bills_value);
            PrivilegedBean privilegedBean = bills.get(i);

            descrip_view.setText(privilegedBean.getPrivilegeTitle());
            value_view.setText(privilegedBean.getPrivilegeUsed());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp30));
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp15);
            schedule_vehicle_bills_layout.addView(billView, params);

        }


    }

    /**
     * 输入错误提示
     */
    public void showErrorTip(String message) {
        // A null or empty message leaves the label's current text, which is how the member-day
        // check shows its tip.
        if (!TextUtils.isEmpty(message)) {
            select_day_error.setText(message);
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1F);
        PropertyValuesHolder scalex = PropertyValuesHolder.ofFloat("scaleX", 0f, 1F);
        PropertyValuesHolder scaley = PropertyValuesHolder.ofFloat("scaleY", 0f, 1F);

        ObjectAnimator.ofPropertyValuesHolder(select_day_error, alpha, scalex, scaley).setDuration(1000).start();
        select_day_error.setVisibility(View.VISIBLE);
        // Clearing pending messages first restarts the 2500 ms hide delay when the tip appears
        // again before it has gone.
        errorHandler.removeCallbacksAndMessages(null);
        errorHandler.sendEmptyMessageDelayed(2, 2500);
    }

    /**
     * Fills the privilege list with one 50dp-high row per entry, the same way showBills fills the
     * bill list.
     */
    private void showPrivileges(List<PrivilegedBean> discounts) {
        if (discounts == null || discounts.isEmpty()) {
            return;
        }

        schedule_vehicle_privilege.removeAllViews();
        for (int i = 0; i < discounts.size(); i++) {
            View privileged = LayoutInflater.from(this).inflate(R.layout.item_schedule_vehicle_privilege, null);
            TextView decs_view = privileged.findViewById(R.id.privileged_decs);
            TextView name_view = privileged.findViewById(R.id.privileged_name);
            View line_view = privileged.findViewById(R.id.privileged_bottom_line);
            PrivilegedBean privilegedBean = discounts.get(i);
            decs_view.setText(privilegedBean.getPrivilegeUsed());
            name_view.setText(privilegedBean.getPrivilegeTitle());
            // The last row's divider is INVISIBLE rather than GONE, so every row keeps the same
            // height.
            if (i == discounts.size() - 1) {
                line_view.setVisibility(View.INVISIBLE);
            } else {
                line_view.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp50));
            schedule_vehicle_privilege.addView(privileged, params);


        }


    }

    @BindView(R.id.vehicle_take_layout)
    RelativeLayout vehicle_take_layout;

    @BindView(R.id.vehicle_return_layout)
    RelativeLayout vehicle_return_layout;

    /**
     * The two date rows start SelectTimeActivity with request codes 1 (take) and 2 (return), and
     * onActivityResult uses those codes to tell which date came back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vehicle_take_layout:
                // The picker needs the car's taken dates and current time, so taps are ignored
                // until the car data has loaded.
                if (scheduleCar == null) {
                    break;
                }
                if (loadingDialog == null) {
                    loadingDialog = DialogUtil.showLoadingDialog(this);
                } else {
                    loadingDialog.show();
                }

                // CalendarHelper's select type (0 for take, 1 for return) and the intent's
                // "selectType" extra (1 for take, 2 for return) use different numbering; keep both
                // in step when editing.
                CalendarHelper.setSelectType(0);
                Intent intent = new Intent(this, SelectTimeActivity.class);
                intent.putExtra("selectType", 1);
                intent.putStringArrayListExtra("takenDates", scheduleCar.getTakenDates());
                intent.putExtra("currentTime", scheduleCar.getCurrentTime());
                startActivityForResult(intent, 1);
                break;
            case R.id.vehicle_return_layout:
                if (scheduleCar == null) {
                    break;
                }
                if (loadingDialog == null) {
                    loadingDialog = DialogUtil.showLoadingDialog(this);
                } else {
                    loadingDialog.show();
                }

                CalendarHelper.setSelectType(1);
                Intent returnIntent = new Intent(this, SelectTimeActivity.class);
                returnIntent.putExtra("selectType", 2);
                returnIntent.putStringArrayListExtra("takenDates", scheduleCar.getTakenDates());
                returnIntent.putExtra("currentTime", scheduleCar.getCurrentTime());
                startActivityForResult(returnIntent, 2);
                break;
            case R.id.common_commit:
                submitOrder();
                break;
            case R.id.member_commit:

                // daysEnough is true at start, so a member can tap before choosing dates;
                // submitOrder then shows the missing-date toast.
                if (daysEnough) {
                    submitOrder();
                } else {
                    showErrorTip(null);
                }
                break;
            case R.id.ll_left_title:
                finish();
                break;
            case R.id.ll_right_title:
                WebActivity.start(this, "用车须知", "http://www.rental.example/app/warning");
                break;
            default:
                break;
        }
    }


    /**
     * 有变化就更新日额 价格
     */
    private void updateDayCount() {

        // Nothing is computed until both dates are set; a single pick only updates its own row.
        if (CalendarHelper.getTakeDate() == null) {
            return;
        }
        if (CalendarHelper.getReturnDate() == null) {
            return;
        }

        CalendarDate takeDate = CalendarHelper.getTakeDate();
        CalendarDate returnDate = CalendarHelper.getReturnDate();
        // Example: take 10:00 on day 1 and return 14:00 on day 3 gives 52 hours, so fullDays is 2
        // and remainderHours is 4.
        long take = takeDate.getDate().getTime();
        long time = returnDate.getDate().getTime() - take;
        double totalHours = CalcUtil.divide(time, DateUtils.HOUR_IN_MILLIS);
        // The cast applies to totalHours before the division, so this is integer division of the
        // whole hours.
        int fullDays = (int) totalHours / 24;

        double remainderHours = totalHours - fullDays * 24;


        // Leftover hours count as a full day if they reach CalendarHelper.getFullDayHours(), as
        // nothing if there are none, and as half a day otherwise; in the example above, 4 hours
        // below that threshold gives 2.5 days.
        if (remainderHours >= CalendarHelper.getFullDayHours()) {
            dayCount = fullDays + 1;
        } else if (remainderHours == 0) {
            dayCount = fullDays;
        } else {
            dayCount = fullDays + 0.5;
        }
        updateDays(dayCount);
    }

    /**
     * Called only from updateDayCount with both dates set; members see the used days, while other
     * users get the cost section, which initViews hid.
     */
    private void updateDays(double dayCount) {

        //显示天数
        if (memberMode) {
            member_schedule_has_user_day.setText(dayCount + "天");
        } else {
            schedule_vehicle_cost_layout.setVisibility(View.VISIBLE);
        }

        if (memberMode) {
            //会员预定必须有剩余可用天数
            double leaveDays = CalcUtil.subtract(memberUseDays, dayCount);
            // Example: a balance of 5 days and a choice of 6.5 gives -1.5, so the tip shows and
            // member_commit refuses to submit until the dates change.
            if (leaveDays < 0) {
                showErrorTip(null);
                daysEnough = false;
            } else {
                daysEnough = true;
            }
            //显示剩余天数
            if (!TextUtils.isEmpty(scheduleCar.getPlanName())) {
                // The displayed remainder uses the raw subtraction, so it can be negative, e.g.
                // "-1.5天".
                leaveDays = scheduleCar.getCanMemberUse() - dayCount;
                member_shedule_plan_leave_day.setText(leaveDays + "天");
            } else {
                member_schedule_plan_leave_name.setVisibility(View.GONE);
                member_shedule_plan_leave_day.setVisibility(View.GONE);
            }
        } else {
            showCostDetails(dayCount);
        }

    }

    /**
     * Builds the bill rows and picks one discount from the rental length, then hands the day count
     * and discount to calculateCost.
     */
    private void showCostDetails(double dayCount) {
        if (scheduleCar != null) {
            // Discounts use a ten-point scale, so 10 leaves the price unchanged; it stays 10 when
            // no tier applies.
            double discout = 10;
            boolean birthDayUsed = false;
            List<PrivilegedBean> bills = new ArrayList<>();

            bills.add(new PrivilegedBean("用车天数", "", CalcUtil.formatNumber(dayCount) + "天"));
            if (scheduleCar.getMemberRentPrice() > 0) {
                bills.add(new PrivilegedBean("会员价", "", MoneyFormatter.formatUnitPrice(scheduleCar.getMemberRentPrice()) + "/天"));
            }
            // The tier is picked by length: under 7 days nothing is changed, 7 to under 30 days
            // uses getWeek(), and 30 or more uses getMonth(); a tier rate of 0 or less is ignored.
            // Example: 7 days picks the weekly rate.
            if (dayCount < 7) {
                if (scheduleCar.getDay() > 0) {
                }
            } else if (dayCount < 30) {
                if (scheduleCar.getWeek() > 0) {
                    bills.add(new PrivilegedBean("周租折扣", "", CalcUtil.formatNumber(scheduleCar.getWeek()) + "折"));
                    discout = scheduleCar.getWeek();
                }
            } else {
                if (scheduleCar.getMonth() > 0) {
                    bills.add(new PrivilegedBean("月租折扣", "", CalcUtil.formatNumber(scheduleCar.getMonth()) + "折"));
                    discout = scheduleCar.getMonth();
                }
            }
            //显示生日折扣
            if (CalendarHelper.isBirthdayIncluded(scheduleCar.getDate())) {
                // The birthday row is added when CalendarHelper reports that the selection
                // includes the car data's getDate() value; calculateCost then prices one day at
                // the birthday rate.
                birthDayUsed = true;
                bills.add(new PrivilegedBean("生日折扣", "", "单日" + CalcUtil.formatNumber(scheduleCar.getBirthday()) + "折"));
            }

            //显示账单明细
            showBills(bills);
            // The bills are drawn first; calculateCost then sets totalCost, frontMoney and
            // birthdayUsed, which submitOrder sends later.
            calculateCost(dayCount, discout, birthDayUsed);

        }

    }

    /**
     * 计算具体的花费
     *
     * @param dayCount 用车天数
     * @param discout  折扣率
     * @param useBirthday 是否使用生日折扣
     */
    private void calculateCost(double dayCount, double discout, boolean useBirthday) {
        // The member rent price is the daily base that every branch below multiplies.
        double memberPrice = scheduleCar.getMemberRentPrice();
        double cost;
        // Turns the ten-point value into a multiplier, e.g. 8 becomes 0.8.
        double discoutReal = CalcUtil.divide(discout, 10);
        Logger.debug("真实折扣： " + discoutReal);

        if (useBirthday) {
            // With the birthday rate, one day is charged at getBirthday()/10 and the rest at the
            // tier discount. Example: price 300, tier 8, birthday 5, 10 days gives 0.8*300*9 +
            // 0.5*300 = 2160 + 150 = 2310.
            if (dayCount > 1) {
                double priceDiscout = CalcUtil.multiply(CalcUtil.multiply(discoutReal, memberPrice), dayCount - 1);

                cost = priceDiscout + CalcUtil.multiply(CalcUtil.divide(scheduleCar.getBirthday(), 10), memberPrice);
            } else {
                // At one day or less, the whole count is charged at the birthday rate, e.g. 0.5
                // days at rate 5 and price 300 gives 75.
                cost = CalcUtil.multiply(CalcUtil.multiply(CalcUtil.divide(scheduleCar.getBirthday(), 10), memberPrice), dayCount);
            }
            birthdayUsed = 1;
        } else {
            // Example without the birthday rate: 0.8*300*10 = 2400.
            cost = CalcUtil.multiply(CalcUtil.multiply(discoutReal, memberPrice), dayCount);
            birthdayUsed = 0;
        }

        Logger.debug("实际花费： " + cost);
        totalCost = cost;
        //计算金额
        schedule_cost.setText("¥" + MoneyFormatter.format(cost));
        //计算首付
        if (cost > 2000) {
            // Above 2000 the deposit is 20% capped at 2000, e.g. 2400 gives 480 and 15000 gives
            // 2000; at 2000 or less the full cost is due, e.g. 1500 gives 1500.
            double payFront = CalcUtil.multiply(cost, 0.2);
            front_money_type.setText("需预付定金");
            if (payFront > 2000) {
                front_money.setText(MoneyFormatter.format(2000) + "元");
                frontMoney = 2000;
            } else {
                front_money.setText(MoneyFormatter.format(payFront) + "元");
                frontMoney = payFront;
            }
        } else {
            front_money_type.setText("需付租金");
            front_money.setText(MoneyFormatter.format(cost) + "元");
            frontMoney = cost;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing; an OK result carries the chosen date under
        // "calendar".
        if (resultCode == RESULT_OK) {
            CalendarDate date = (CalendarDate) data.getSerializableExtra("calendar");
            switch (requestCode) {
                //取车
                case 1:
                    handleDateSelected(true, date);
                    break;
                //还车
                case 2:
                    handleDateSelected(false, date);
                    break;
                default:
                    break;
            }
            // Runs after either pick, so the day count and costs are refreshed whenever both dates
            // are present.
            updateDayCount();
        }
    }

    /**
     * Merges a newly picked date with the selection stored in CalendarHelper and keeps take before
     * return: if a new return date is not after the take date, it becomes the take date and the
     * old take date becomes the return date. A new take date after the return date is swapped the
     * same way.
     */
    private void handleDateSelected(boolean take, CalendarDate date) {

        // These checks read CalendarHelper before showTakeDate/showReturnDate write the new values
        // back, so they compare against the previous selection.
        if (CalendarHelper.getTakeDate() == null && CalendarHelper.getReturnDate() == null) {
            if (take) {
                takeDate = date;
            } else {
                returnDate = date;
            }

        } else if (CalendarHelper.getTakeDate() != null && CalendarHelper.getReturnDate() == null) {
            if (take) {
                takeDate = date;
            } else {
                // Example: take on the 12th and a return picked for the 10th gives take on the
                // 10th and return on the 12th.
                if (CalendarHelper.isAfter(date, CalendarHelper.getTakeDate())) {
                    returnDate = date;
                } else {
                    takeDate = date;
                    returnDate = CalendarHelper.getTakeDate();
                }
            }

        } else if (CalendarHelper.getTakeDate() == null && CalendarHelper.getReturnDate() != null) {
            if (take) {
                if (CalendarHelper.isAfter(date, CalendarHelper.getReturnDate())) {
                    takeDate = CalendarHelper.getReturnDate();
                    returnDate = date;
                } else {
                    takeDate = date;
                }
            } else {
                returnDate = date;
            }

        } else {
            if (take) {
                if (CalendarHelper.isAfter(date, CalendarHelper.getReturnDate())) {
                    takeDate = CalendarHelper.getReturnDate();
                    returnDate = date;
                } else {
                    takeDate = date;
                }
            } else {
                if (CalendarHelper.isAfter(date, CalendarHelper.getTakeDate())) {
                    returnDate = date;
                } else {
                    takeDate = date;
                    returnDate = CalendarHelper.getTakeDate();
                }
            }

        }

        // Both rows are redrawn because a swap can change both dates; a null date skips its row
        // and is not written back to CalendarHelper.
        showTakeDate(takeDate);
        showReturnDate(returnDate);

    }

    /***
     * 显示取车时间
     */
    private void showTakeDate(CalendarDate date) {
        // Draws the take date as zero-padded "MM-dd" plus the weekday and time, then stores the
        // date in CalendarHelper.
        if (date == null) {
            return;
        }
        try {
            Typeface typeface = FontUtil.getTypeface(this);
            vehicle_take_time.setTypeface(vehicle_take_time.getPaint().setTypeface(typeface));
        } catch (Exception e) {
            e.printStackTrace();
        }

        vehicle_take_time.setTextSize(20);

        // Padding example: month 3 and day 9 give "03-09".
        String month;
        String day;
        if (date.getMonth() < 10) {
            month = "0" + date.getMonth();
        } else {
            month = String.valueOf(date.getMonth());
        }

        if (date.getDay() < 10) {
            day = "0" + date.getDay();
        } else {
            day = String.valueOf(date.getDay());
        }
        vehicle_take_time.setText(month + "-" + day);
        String weekday = getWeekName(date.getWeekday());
        // Removes the 点 and 分 characters from the date's time text before it is shown beside the
        // weekday.
        String time = date.getTimeText().replace("分", "").replace("点", "");
        vehicle_take_week.setText(weekday + "  " + time);
        // Stored last, so CalendarHelper only receives a date that has been drawn.
        CalendarHelper.setTakeDate(date);

    }

    /***
     * 显示还车时间
     */
    private void showReturnDate(CalendarDate date) {
        if (date == null) {
            return;
        }
        try {
            Typeface typeface = FontUtil.getTypeface(this);
            vehicle_return_time.setTypeface(vehicle_return_time.getPaint().setTypeface(typeface));
        } catch (Exception e) {
            e.printStackTrace();
        }
        vehicle_return_time.setTextSize(20);
        String month;
        String day;
        if (date.getMonth() < 10) {
            month = "0" + date.getMonth();
        } else {
            month = String.valueOf(date.getMonth());
        }

        if (date.getDay() < 10) {
            day = "0" + date.getDay();
        } else {
            day = String.valueOf(date.getDay());
        }
        vehicle_return_time.setText(month + "-" + day);
        String weekday = getWeekName(date.getWeekday());
        String time = date.getTimeText().replace("分", "").replace("点", "");
        vehicle_return_week.setText(weekday + "  " + time);

        // Mirrors showTakeDate for the return row and stores the date as CalendarHelper's return
        // date.
        CalendarHelper.setReturnDate(date);

    }

    /**
     * Maps 0 to Sunday through 6 to Saturday; any other value gives an empty string.
     */
    private String getWeekName(int weekday) {
        String content = "";
        switch (weekday) {
            case 0:
                content = "周日";
                break;
            case 1:
                content = "周一";
                break;
            case 2:
                content = "周二";
                break;
            case 3:
                content = "周三";
                break;
            case 4:
                content = "周四";
                break;
            case 5:
                content = "周五";
                break;
            case 6:
                content = "周六";
                break;
            default:
                break;
        }
        return content;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog shown when the picker opens is closed here, since this screen stops
        // once the picker covers it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending hide message so the handler does not touch the label after the screen
        // is destroyed.
        errorHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Checks the inputs in order (take date, return date, take address, return address) and shows
     * a toast for the first one missing; otherwise it posts the order.
     */
    private void submitOrder() {
        if (takeDate == null) {
            ToastUtil.show(this, "请选择用车时间");

        } else if (returnDate == null) {
            ToastUtil.show(this, "请选择还车时间");
        } else if (TextUtils.isEmpty(schedule_view_take.getScheduleEdit().getText().toString())) {
            ToastUtil.show(this, "请填写取车地址");
        } else if (TextUtils.isEmpty(schedule_view_send.getScheduleEdit().getText().toString())) {
            ToastUtil.show(this, "请填写还车地址");
        } else {

            // The callback and parser are attached first and the parameters after, and execute()
            // must come last so every parameter is included.
            RequestBuilder<BaseBean<PayOrderBean>> requestBuilder = new RequestBuilder(this);

            requestBuilder.post("https://api.rental.example//car/deposit")
                    .callback(new ResponseCallback<BaseBean<PayOrderBean>>() {
                        @Override
                        public void onSuccess(HttpResponse<BaseBean<PayOrderBean>> response) {
                            super.onSuccess(response);
                            // When isSuccess() is false, nothing happens here and the user stays
                            // on the screen.
                            if (response.body().isSuccess()) {
                                // Members go to the success screen and this screen closes; other
                                // users go to the payment screen and this screen stays open.
                                if (memberMode) {
                                    //会员逻辑
                                    Intent intent = new Intent(ScheduledVehicleActivity.this, ScheduleSuccessActivity.class);
                                    intent.putExtra("takeDate", takeDate);
                                    startActivity(intent);
                                    finish();
                                } else {

                                    Intent intent = new Intent(ScheduledVehicleActivity.this, WXPayEntryActivity.class);
                                    // The pay order and deposit amount are only passed when the
                                    // response has data; the take date is passed either way.
                                    if (response.body().getData() != null) {
                                        intent.putExtra("payOrderBean", response.body().getData());
                                        intent.putExtra("frontCost", MoneyFormatter.format(frontMoney));
                                    }
                                    intent.putExtra("takeDate", takeDate);
                                    startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onError(HttpResponse<BaseBean<PayOrderBean>> response) {
                            super.onError(response);
                        }
                    }).parser(new JsonResponseParser<BaseBean<PayOrderBean>>(new TypeToken<BaseBean<PayOrderBean>>() {
            }));
            requestBuilder.param("carId", carId);
            // dayCount is the value last computed by updateDayCount; the submit checks require
            // both dates, so it has been set.
            requestBuilder.param("dayOrdered", MoneyFormatter.formatDays(dayCount));
            requestBuilder.param("rentStartAt", takeDate.getFullTime());
            requestBuilder.param("rentEndAt", returnDate.getFullTime());
            requestBuilder.param("sendAddr", schedule_view_take.getScheduleEdit().getText().toString());
            requestBuilder.param("returnAddr", schedule_view_send.getScheduleEdit().getText().toString());
            // Member orders send orderType "0" with no amounts; other orders send "1" plus
            // totalCost and frontMoney, each multiplied by 100, and the birthday flag from
            // calculateCost.
            if (memberMode) {
                requestBuilder.param("orderType", "0");
            } else {
                requestBuilder.param("orderType", "1");
                //真实总价格
                requestBuilder.param("totalFee", CalcUtil.formatNumber(CalcUtil.multiply(totalCost, 100)));
                //待支付金额
                requestBuilder.param("cashFee", CalcUtil.formatNumber(CalcUtil.multiply(frontMoney, 100)));
                //是否使用生日折扣
                requestBuilder.param("birthdayUsed", String.valueOf(birthdayUsed));
            }
            requestBuilder.execute();
        }
    }

}
