/*
 * Walks the booking flow. A WebActivity's JavaScript bridge opens the reservation screen. Take and
 * return times are then set either by handing back a CalendarDate result directly or by driving
 * SelectTimeActivity's calendar with touches and its wheels. The screen's day counts, prices,
 * deposits and validation toasts are checked before it starts payment or the success page.
 * CalendarHelper and PaymentOnlineActivity.orderId keep static state, so both are reset after each
 * test. Activities are chained by building the target activity from the intent the previous one
 * started.
 */
package com.meldara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.meldara.app.bean.PayOrderBean;
import com.meldara.app.ui.ApplyTrusteeShipActivity;
import com.meldara.app.ui.PaymentOnlineActivity;
import com.meldara.app.ui.ScheduleSuccessActivity;
import com.meldara.app.ui.ScheduledVehicleActivity;
import com.meldara.app.ui.SelectTimeActivity;
import com.meldara.app.ui.WebActivity;
import com.meldara.app.widget.WagonsWebView;
import com.meldara.app.widget.calendar.CalendarHelper;
import com.meldara.app.widget.calendar.component.CalendarAdapter;
import com.meldara.app.widget.calendar.component.WagonsCalendar;
import com.meldara.app.widget.calendar.model.CalendarDate;
import com.meldara.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    /**
     * Ids of the take and return time rows; clicking either starts SelectTimeActivity.
     */
    private static final int TAKE = R.id.vehicle_take_layout, RETURN = R.id.vehicle_return_layout;
    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    @After
    public void tearDown() {
        CalendarHelper.reset();
        PaymentOnlineActivity.orderId = null;
    }

    private static String text(Activity a, int id) {
        // Joins a view tree's texts on one line, trimmed and with newlines turned into spaces, so
        // assertions compare against space-separated strings.
        return Screens.texts(a.findViewById(id)).trim().replace('\n', ' ');
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Builds the activity the given one started most recently; that intent is consumed.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static WebActivity bridge(Consumer<WagonsWebView.JsBridge> call) {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "http://www.rentals.example/app/cardetails?carId=3")).setup().get();
        // The bridge is fetched as the JavaScript interface named "wagons" and called directly,
        // then the main looper is idled so whatever the call posted has run.
        call.accept((WagonsWebView.JsBridge) shadowOf((WebView) web.findViewById(R.id.wagons_web)).getJavascriptInterface("wagons"));
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    private static ScheduledVehicleActivity reserve(boolean member, String carId) {
        ScheduledVehicleActivity a = next(bridge(b -> b.reservation(member, carId)), ScheduledVehicleActivity.class);
        // Waits until the vehicle name text is non-empty before the test reads the rest of the
        // screen.
        Screens.waitUntil(() -> text(a, R.id.vehicle_name).length() > 0);
        return a;
    }

    /** What SelectTimeActivity hands back. */
    private static void choose(Activity a, int layout, int month, int day, int hour) {
        // Clicks the row so the screen starts SelectTimeActivity, then answers that request with
        // RESULT_OK and a CalendarDate in 2030 at the given hour, without building the picker.
        a.findViewById(layout).performClick();
        CalendarDate date = new CalendarDate(2030, month, day);
        date.setHour(hour);
        date.setWheelTime(hour + "点00分");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("calendar", date));
    }

    /** Taps a day of the shown month (rows start on Monday), turns the wheel. */
    private static void pick(SelectTimeActivity s, int day, int hour, int half) {
        ViewPager pager = s.findViewById(R.id.wagons_calendar);
        WagonsCalendar page = ((CalendarAdapter) pager.getAdapter()).getCalendars().get(pager.getCurrentItem());
        // Cell index in the month grid: the first day's column offset is (weekday + 6) % 7, and
        // day - 1 is added to it. For example, with an offset of 2, day 24 is cell 25, which is
        // row 3, column 4.
        int cell = (page.getSeedDate().getWeekday() + 6) % 7 + day - 1;
        // The screen width less the dp20 margin is divided by seven in integer maths, so the cell
        // width is rounded down before it becomes a float.
        float width = (AppContext.screenWidth - s.getResources().getDimensionPixelOffset(R.dimen.dp20)) / 7;
        // The touch point is the centre of that cell.
        float x = (cell % 7 + 0.5f) * width, y = (cell / 7 + 0.5f) * page.getCellHeight();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap on that cell.
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        ((NumberPicker) page.findViewById(R.id.wheel_hour)).setValue(hour);
        ((NumberPicker) page.findViewById(R.id.wheel_minute)).setValue(half);
    }

    private static void pickInCalendar(Activity a, int layout, CalendarDate day, int hour) {
        a.findViewById(layout).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        SelectTimeActivity s = Robolectric.buildActivity(SelectTimeActivity.class, request).setup().get();
        // The picker opens on the current month, and a day in another month is reached with one
        // next-month click, so the day must fall in this month or the next.
        if (!day.isSameMonth(new CalendarDate())) {
            s.findViewById(R.id.next_month).performClick();
        }
        pick(s, day.getDay(), hour, 0);
        // The title's right button confirms the pick; its result code and intent are then
        // delivered to the reservation screen as the answer to its request.
        s.findViewById(R.id.ll_right_title).performClick();
        shadowOf(a).receiveResult(request, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    @Test
    public void memberReservesWithinPlanDays() throws Exception {
        Screens.login(backend.server, "13800000003"); // 8 plan days left
        ScheduledVehicleActivity a = reserve(true, "3");
        assertTrue(text(a, R.id.schedule_vehicle_privilege).startsWith("金卡月卡当前可用天数 8天"));
        // 1 January to 10 January at 10:00 is 9 days against 8 left, giving -1.0 and the shortage
        // tip.
        choose(a, TAKE, 1, 1, 10);
        choose(a, RETURN, 1, 10, 10);
        assertEquals("9.0天 -1.0天 可用天数不足", text(a, R.id.member_schedule_has_user_day) + " "
                + text(a, R.id.member_schedule_plan_leave_day) + " " + text(a, R.id.select_day_error));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the tip hides
        a.findViewById(R.id.member_commit).performClick(); // not sent: the tip again
        assertEquals(View.VISIBLE, a.findViewById(R.id.select_day_error).getVisibility());
        CalendarDate today = new CalendarDate(); // bookable: today and the next day
        // Today at 10:00 to tomorrow at 20:00, one day and ten hours, counts as 2.0 days and
        // leaves 6.0 of the 8.
        pickInCalendar(a, TAKE, today, 10);
        pickInCalendar(a, RETURN, today.addDays(1), 20);
        assertEquals("2.0天 6.0天", text(a, R.id.member_schedule_has_user_day) + " " + text(a, R.id.member_schedule_plan_leave_day));
        a.findViewById(R.id.member_commit).performClick();
        Screens.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(today.getYear() + "年" + today.getMonth() + "月" + today.getDay() + "日 10点00分",
                text(next(a, ScheduleSuccessActivity.class), R.id.member_take_date));
    }

    private static String submit(Activity a) {
        a.findViewById(R.id.common_commit).performClick();
        // Clicks submit and returns the latest toast, which is how each missing field is reported.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void otherOrderChecksFieldsAndGoesToWeChatPay() throws Exception {
        Screens.login(backend.server, "13800000005");
        ScheduledVehicleActivity a = reserve(false, "11"); // ¥3600 a day
        assertEquals("请选择用车时间", submit(a));
        choose(a, TAKE, 3, 1, 10);
        assertEquals("请选择还车时间", submit(a));
        choose(a, RETURN, 3, 2, 10);
        // Switching both take and return to delivery makes each address field required.
        for (int style : new int[]{R.id.schedule_view_take, R.id.schedule_view_send}) { // delivery: no address yet
            a.findViewById(style).findViewById(R.id.current_style).performClick();
            a.findViewById(style).findViewById(R.id.schedule_style_send).performClick();
        }
        assertEquals("请填写取车地址", submit(a));
        ((TextView) a.findViewById(R.id.schedule_view_take).findViewById(R.id.schedule_style_edit)).setText("外滩18号");
        assertEquals("请填写还车地址", submit(a));
        ((TextView) a.findViewById(R.id.schedule_view_send).findViewById(R.id.schedule_style_edit)).setText("外滩18号");
        // With every field set the order is sent, and the next screen is started with it.
        submit(a);
        Screens.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent order = shadowOf(a).getNextStartedActivity();
        // The same order intent opens the WeChat pay entry, whose pay click shows the message
        // because WeChat is absent.
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, order).setup().get();
        pay.findViewById(R.id.payment_pay_layout).performClick(); // WeChat is not installed here
        assertEquals("¥720.00 无法打开微信，请确认已安装微信", text(pay, R.id.payment_amount) + " " + text(pay, R.id.tv_message));

        PaymentOnlineActivity online = Robolectric.buildActivity(PaymentOnlineActivity.class, order).setup().get();
        PayReq[] sent = new PayReq[1];
        Field api = PaymentOnlineActivity.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        // Puts a proxy into the activity's private WeChat API field; it records the PayReq passed
        // to it and answers true, so the pay click can be checked without WeChat.
        api.set(online, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, m, args) -> {
            sent[0] = (PayReq) args[0]; // only sendReq is called
            return true;
        }));
        online.findViewById(R.id.payment_pay_layout).performClick();
        PayOrderBean bean = (PayOrderBean) order.getSerializableExtra("payOrderBean");
        // The request must carry the order's prepay id and sign, and the static orderId must hold
        // the order's id.
        assertEquals("¥720.00 " + bean.getOrderId() + bean.getPrepayid() + bean.getSign(),
                text(online, R.id.payment_amount) + " " + PaymentOnlineActivity.orderId + sent[0].prepayId + sent[0].sign);
    }

    private static String month(SelectTimeActivity s) {
        ViewPager pager = s.findViewById(R.id.wagons_calendar);
        // Shows the header, the current page's seed month and which arrows are visible, e.g.
        // "2030年1月 page 1 >" for January with only the next arrow.
        return text(s, R.id.current_month) + " page " + ((CalendarAdapter) pager.getAdapter()).getCalendars().get(pager.getCurrentItem()).getSeedDate().getMonth()
                + (s.findViewById(R.id.past_month).getVisibility() == View.VISIBLE ? " <" : "") + (s.findViewById(R.id.next_month).getVisibility() == View.VISIBLE ? " >" : "");
    }

    @Test
    public void selectTimePagesMonthsAndReturnsThePickedTime() {
        // With the current time in January and the return date in February, the pages run from
        // January to March; selectType 1 picks the take date.
        CalendarHelper.setReturnDate(new CalendarDate(2030, 2, 5)); // picking the take date, return in February
        SelectTimeActivity s = Robolectric.buildActivity(SelectTimeActivity.class, new Intent().putExtra("selectType", 1)
                .putStringArrayListExtra("takenDates", new ArrayList<>(Collections.singletonList("2030-01-22")))
                .putExtra("currentTime", "2030-01-15 09:00:00")).setup().get();
        View past = s.findViewById(R.id.past_month), next = s.findViewById(R.id.next_month);
        assertEquals("2030年1月 page 1 >", month(s));
        // 22 January is in takenDates, so its cell carries the rented label.
        assertTrue(text(s, R.id.wagons_calendar).contains("21 22 已出租 23"));
        next.performClick();
        next.performClick();
        assertEquals("2030年3月 page 3 <", month(s));
        past.performClick();
        past.performClick();
        // Wheel minute value 1 is the half hour, as the returned 14:30 shows; after the pick the
        // pager is still on January.
        pick(s, 24, 14, 1); // another month than the return date
        assertEquals("2030年1月 page 1 >", month(s));
        next.performClick();
        // In February both arrows show, since it lies between the first and last pages.
        assertEquals("2030年2月 page 2 < >", month(s));
        past.performClick();
        s.findViewById(R.id.ll_right_title).performClick();
        CalendarDate picked = (CalendarDate) shadowOf(s).getResultIntent().getSerializableExtra("calendar");
        assertEquals("2030-01-24 14:30 14点30分", picked.getFullTime() + " " + picked.getTimeText());
    }

    private static String costs(Activity a) {
        // Joins the bill, cost and deposit texts and drops the fixed day-count label and the daily
        // member price, so the expected strings hold only what changes.
        return (text(a, R.id.schedule_vehicle_bills_layout) + " " + text(a, R.id.schedule_cost) + " " + text(a, R.id.front_money_type)
                + " " + text(a, R.id.front_money)).replace("用车天数 ", "").replace(" 会员价 ¥3,600/天", "");
    }

    @Test
    public void dayCountDiscountsAndDeposit() throws Exception {
        Screens.login(backend.server, "13800000004"); // birthday 01-02
        ScheduledVehicleActivity a = reserve(false, "11"); // ¥3600 a day, week 9.5, month 8.5, birthday 5 折; 4 extra hours
        choose(a, TAKE, 3, 8, 10);
        // A return earlier than the take date swaps the two, giving 03-01 to 03-08.
        choose(a, RETURN, 3, 1, 10); // earlier: becomes the take date
        assertEquals("03-01 03-08", text(a, R.id.vehicle_take_time) + " " + text(a, R.id.vehicle_return_time));
        // 7 days at the weekly rate: 3600 × 7 × 0.95 = 23940.
        assertEquals("7天 周租折扣 9.5折 ¥23940.00 需预付定金 2000.00元", costs(a));
        choose(a, RETURN, 3, 7, 13); // 6 days 3 h
        // 6 days and 3 hours count as 6.5 days, less than a week, so no discount: 3600 × 6.5 =
        // 23400.
        assertEquals("6.5天 ¥23400.00 需预付定金 2000.00元", costs(a));
        // One more hour, 6 days and 4 hours, counts as 7 days and brings the weekly discount back.
        choose(a, RETURN, 3, 7, 14);
        assertEquals("7天 周租折扣 9.5折 ¥23940.00 需预付定金 2000.00元", costs(a));
        choose(a, RETURN, 3, 31, 10);
        // 30 days at the monthly rate: 3600 × 30 × 0.85 = 91800.
        assertEquals("30天 月租折扣 8.5折 ¥91800.00 需预付定金 2000.00元", costs(a));
        choose(a, RETURN, 3, 1, 13);
        // Three hours count as half a day, 1800, and the whole rent is due instead of a deposit.
        assertEquals("0.5天 ¥1800.00 需付租金 1800.00元", costs(a));
        choose(a, TAKE, 1, 1, 10);
        choose(a, RETURN, 1, 3, 10);
        // 1 to 3 January is 2 days with the birthday 01-02 inside, so one day is at half price:
        // 3600 + 1800 = 5400, with a 1080 deposit.
        assertEquals("2天 生日折扣 单日5折 ¥5400.00 需预付定金 1080.00元", costs(a));
    }

    @Test
    public void trusteeshipPageOpensFromTheBridge() {
        // The bridge's trusteeship call starts ApplyTrusteeShipActivity, which must load a URL
        // ending in /app/trusteeship.
        Activity t = next(bridge(WagonsWebView.JsBridge::trusteeship), ApplyTrusteeShipActivity.class);
        assertTrue(text(t, R.id.web_title).contains("申请托管"));
        assertTrue(shadowOf((WebView) t.findViewById(R.id.wagons_web)).getLastLoadedUrl().endsWith("/app/trusteeship"));
    }
}
