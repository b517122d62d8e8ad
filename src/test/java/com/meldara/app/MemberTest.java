/*
 * Checks the member tab's pages, which MainActivity picks on tab 2 from the stored member type,
 * the login state and the type the server reports. setUp and tearDown set the static
 * MainActivity.currentTab, so each activity built here opens on the member tab and later tests
 * start on tab 0. memberTab builds MainActivity and waits until the expected fragment holds
 * main_container and a given view is shown; tests then click through and read started intents,
 * dialogs, log lines and view state. Some tests hold the backend server's monitor while building,
 * so the answers arrive only after a tab switch or a pause and resume.
 */
package com.meldara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldara.app.bean.MemberBean;
import com.meldara.app.bean.MemberPlacementBean;
import com.meldara.app.fragment.IndexFragment;
import com.meldara.app.fragment.MemberCommonFragment;
import com.meldara.app.fragment.MemberJoinFragment;
import com.meldara.app.fragment.MemberPlanFragment;
import com.meldara.app.fragment.MemberWaitingFragment;
import com.meldara.app.fragment.MemberWebFragment;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.util.PrefKeys;
import com.meldara.app.widget.CRemmendatoinLayout;
import com.meldara.app.widget.PlatinumRecommendationLayout;
import com.meldara.app.widget.ShrinkWrapLayoutView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** The member tab's pages, each shown by MainActivity's tab 2 for a seed user. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * What next() returns for a call: action, a space, then the tel: data.
     */
    private static final String CALL = Intent.ACTION_CALL + " tel:4008001234";
    @Rule
    public final Screens.Backend backend = new Screens.Backend();
    /**
     * Set by memberTab or a direct build, so a test can pause and resume that same activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // MainActivity reads this static during setup, so it must be set before any build; being
        // shared, it is reset after each test.
        MainActivity.currentTab = 2;
    }

    @After
    public void tearDown() {
        MainActivity.currentTab = 0;
    }

    /**
     * All three conditions are needed together, since the right fragment can be attached before
     * its view is laid out or shown.
     */
    private MainActivity memberTab(Class<? extends Fragment> page, int viewId) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Screens.waitUntil(() -> page.isInstance(shown(main)) && main.findViewById(viewId) != null && main.findViewById(viewId).isShown());
        return main;
    }

    /**
     * The fragment now in main_container, or null before any is added.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; null if none does.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String texts(MainActivity main, int id) {
        return Screens.texts(main.findViewById(id));
    }

    /**
     * Reads RequestBuilder's private static EXECUTOR so tests can wait until the completed task
     * count reaches the total.
     */
    private static ThreadPoolExecutor requests() throws Exception {
        Field field = RequestBuilder.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        return (ThreadPoolExecutor) field.get(null);
    }

    /**
     * Every dialog shown so far must be closed by now.
     */
    private static void noDialogLeft() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    /**
     * Describes the next started intent: short class name and id extra when explicit, otherwise
     * action and data. Throws if nothing was started.
     */
    private static String next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() + " " + intent.getStringExtra("id")
                : intent.getAction() + " " + intent.getData();
    }

    /**
     * Clicks, then runs the main looper until idle, so posted work such as dialogs or intent
     * starts is done before asserting.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sharing is seen through log lines under the tag wagons that start with share, the server's
     * invite URL, and a space.
     */
    private boolean sharedInvite() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wagons")) if (item.msg.startsWith("share " + backend.server.url() + "/app/invite ")) return true;
        return false;
    }

    @Test
    public void planPageOpensOrdersDialogsAndCalls() throws Exception {
        // This seed user's orders include 1004; the booking below is added on top.
        Screens.login(backend.server, "13800000002");
        Screens.book(backend.server, 30);  // a new booking (status 0) is not the current order
        MainActivity main = memberTab(MemberPlanFragment.class, R.id.layout_member_info);
        click(main.findViewById(R.id.layout_current_order));
        // The current-order card opens order 1004, not the new booking.
        assertEquals(".ui.OrderDetailActivity 1004", next(main));
        click(main.findViewById(R.id.ll_right_title));
        assertEquals(".ui.AllOrderActivity null", next(main));
        click(main.findViewById(R.id.car_scan));
        // The car-scan dialog lists the models for this user's level, one text per line.
        assertEquals("铂金会员可用车型\n保时捷 911 Turbo S,宾利 欧陆GT,阿斯顿·马丁 DB11\n知道了\n",
                Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        // the upgrade dialog's button asks for the call permission, then calls
        click(main.findViewById(R.id.upgrade));
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("升级黑钻会员，全部车型任意换开\n联系客服升级\n", Screens.texts(upgrade.getWindow().getDecorView()));
        click(upgrade.findViewById(R.id.tv_up_grade));
        // The upgrade button closes its dialog before the permission is asked.
        assertFalse(upgrade.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Robolectric does not answer the request, so the test grants the permission and delivers
        // the result itself; only then does the call start.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CALL, next(main));

        // With the permission now held, the privilege entry and the appointment button start the
        // call at once.
        click(withText(main.findViewById(R.id.member_privileged_list), "电话预约"));
        assertEquals(CALL, next(main));
        click(main.findViewById(R.id.phone_appointment));
        assertEquals(CALL, next(main));
    }

    @Test
    public void planPageShowsEachLevelsBadgeOrderTimeColourAndInvite() throws Exception {
        // Indexed by member type minus 1.
        int[] badges = {R.drawable.member_plan_1, R.drawable.member_plan_2, R.drawable.member_plan_3};
        int[] colours = {R.color.green, R.color.order_status_red, R.color.order_status_red};  // order status 3, 1, 2
        String[] heads = {"黑钻会员\n有效期至 2028-12-31\n当前订单\n", "铂金会员\n有效期至 2028-09-30\n升级\n当前订单\n", "金卡会员\n有效期至 2028-06-30\n升级\n当前订单\n"};
        for (int type = 1; type <= 3; type++) {
            // type 1 to 3 gives the seed numbers 13800000001 to 13800000003.
            Screens.login(backend.server, "1380000000" + type);
            MainActivity main = memberTab(MemberPlanFragment.class, R.id.layout_member_info);
            assertEquals(badges[type - 1], shadowOf(main.<ImageView>findViewById(R.id.img_member_level).getDrawable()).getCreatedFromResId());
            assertTrue(texts(main, R.id.center_container).startsWith(heads[type - 1]));
            assertTrue(texts(main, R.id.layout_equity).startsWith("会员权益\n可用车型\n1\n"));
            // The order time carries one colour span from index 2 to the end, so its first two
            // characters keep the default colour.
            Spanned time = (Spanned) main.<TextView>findViewById(R.id.current_left_date).getText();
            ForegroundColorSpan[] spans = time.getSpans(0, time.length(), ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            assertEquals(2, time.getSpanStart(spans[0]));
            assertEquals(time.length(), time.getSpanEnd(spans[0]));
            // The colour follows the order status noted beside the colours array.
            assertEquals(main.getResources().getColor(colours[type - 1]), spans[0].getForegroundColor());
            assertTrue(time.toString().compareTo(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))) <= 0);
            if (type != 2) {  // 2 has no invite
                click(withText(main.findViewById(R.id.member_privileged_list), "马上邀请"));
                assertTrue(sharedInvite());
            }
        }
    }

    @Test
    public void commonPageShowsMemberPrivilegesAndEquitiesAndOpensThePlans() throws Exception {
        Screens.login(backend.server, "13800000004");  // the only order is returned (status 4): the current one
        // Stored type 4 makes the common page the expected one.
        AppContext.getInstance().setUserValue(PrefKeys.MEMBER_TYPE, 4);
        ThreadPoolExecutor requests = requests();
        MainActivity left;
        synchronized (backend.server) {                              // the backend answers once the user has gone home
            // The build and the switch to tab 0 happen while the server is held, so the member
            // page's request is still open when the user leaves.
            left = Robolectric.buildActivity(MainActivity.class).setup().get();
            left.<RadioGroup>findViewById(R.id.main_tabs_rg).getChildAt(0).performClick();
            left.getSupportFragmentManager().executePendingTransactions();
        }
        // Then every submitted request has finished, the member page's included.
        Screens.waitUntil(() -> requests.getCompletedTaskCount() == requests.getTaskCount());
        shadowOf(Looper.getMainLooper()).idle();                     // the answer finds the page gone
        assertTrue(shown(left) instanceof IndexFragment);
        // The next build opens on the member tab again.
        MainActivity.currentTab = 2;

        MainActivity main = memberTab(MemberCommonFragment.class, R.id.layout_member_info);
        String page = texts(main, R.id.main_container);
        // Each view's text is followed by a newline, in view order.
        assertTrue(page.contains("普通会员\n注册于 2024-03-01\n当前订单\n阿斯顿·马丁 DB11\n已还车\n"));
        assertTrue(page.contains("特权福利\n未使用\n生日当天单日5折\n每年1次\n周租9折\n不限次数\n会员权益\n1\n会员价租车\n2\n"));
        main.findViewById(R.id.ll_right_title).performClick();
        main.getSupportFragmentManager().executePendingTransactions();   // before the plan page's own routing
        assertTrue(shown(main) instanceof MemberPlanFragment);
    }

    @Test
    public void joinPagePlansExpandAndCollapseAndContactCalls() throws Exception {
        Screens.login(backend.server, "13900000000");  // a new user: type 5, subtype A
        AppContext.getInstance().setUserValue(PrefKeys.MEMBER_TYPE, 5);
        synchronized (backend.server) {                // resumed again before the page's answer
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Pause and resume under the lock make the page request again before either answer, so
            // two answers arrive.
            controller.pause().resume();
        }
        MainActivity main = controller.get();
        ThreadPoolExecutor requests = requests();
        // Waits for both requests and for the third plan card to be shown.
        Screens.waitUntil(() -> requests.getCompletedTaskCount() == requests.getTaskCount() && main.findViewById(R.id.shrink_layout_three).isShown());
        shadowOf(Looper.getMainLooper()).idle();        // both answers are in
        // No dialog opened while the requests ran is still showing.
        noDialogLeft();
        assertTrue(texts(main, R.id.main_container).contains("我们根据您的情况为您推荐以下优惠套餐\n金卡月卡\n¥38,000/月\n1\n"));
        // Recommendation C stays hidden for this user.
        assertFalse(main.findViewById(R.id.c_recommendation).isShown());
        View plan = main.findViewById(R.id.shrink_layout_one);
        View list = plan.findViewById(R.id.plan_list);
        // The collapsed list height is the dp80 dimension in pixels.
        int collapsed = main.getResources().getDimensionPixelOffset(R.dimen.dp80);
        assertEquals(collapsed, list.getLayoutParams().height);
        // plan_more expands the list to wrap_content and swaps itself for plan_shrink; plan_shrink
        // restores the fixed height and brings plan_more back.
        click(plan.findViewById(R.id.plan_more));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, list.getLayoutParams().height);
        assertTrue(plan.findViewById(R.id.plan_shrink).isShown() && !plan.findViewById(R.id.plan_more).isShown());
        click(plan.findViewById(R.id.plan_shrink));
        assertEquals(collapsed, list.getLayoutParams().height);
        assertTrue(plan.findViewById(R.id.plan_more).isShown());
        click(plan.findViewById(R.id.plan_more));      // expanded, then the plan's items come again
        ((ShrinkWrapLayoutView) plan).setPlanList(Arrays.asList("新权益"));
        // New items set while expanded keep it expanded, and shrinking still works after.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, list.getLayoutParams().height);
        assertTrue(plan.findViewById(R.id.plan_shrink).isShown());
        click(plan.findViewById(R.id.plan_shrink));
        assertEquals(collapsed, list.getLayoutParams().height);

        click(main.findViewById(R.id.join_contact));
        // Only the permission request is checked; CALL_PHONE is not granted here.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        click(main.findViewById(R.id.ll_right_title));
        assertEquals(".ui.AllOrderActivity null", next(main));
    }

    @Test
    public void joinPageRecommendationCSharesAndOpensTheFund() throws Exception {
        Screens.login(backend.server, "13800000005");
        MainActivity main = memberTab(MemberJoinFragment.class, R.id.c_recommendation);
        // For this user the C layout shows and the contact area is hidden.
        assertFalse(main.findViewById(R.id.join_contact).isShown());
        assertTrue(texts(main, R.id.c_recommendation).startsWith("特权福利\n马上邀请\n邀请好友入会\n每位送1天\n购买私募基金\n会员权益\n1\n金卡会员权益\n"));
        // The privilege action shares the invite link.
        click(main.findViewById(R.id.c_recommendation).findViewById(R.id.privileged_action));
        assertTrue(sharedInvite());
        click(main.findViewById(R.id.rl_buy_fundation));
        Intent fund = shadowOf(main).getNextStartedActivity();
        // The fund entry passes its page address in the url extra.
        assertEquals("https://fund-partner.example/?pcode=app", fund.getStringExtra("url"));
        click(main.findViewById(R.id.layout_current_order));
        assertEquals(".ui.OrderDetailActivity 1008", next(main));

        // an empty plan list leaves the equities hidden; a second platinum list replaces the first
        Gson gson = new Gson();
        CRemmendatoinLayout emptyPlans = new CRemmendatoinLayout(main);
        emptyPlans.setMemberBean(gson.fromJson("{planList:[]}", MemberBean.class));
        // GONE, not INVISIBLE, so the block takes no space.
        assertEquals(View.GONE, emptyPlans.findViewById(R.id.layout_equity).getVisibility());
        List<MemberPlacementBean> groups = gson.fromJson("[{placementTitle:'A',placementList:['a1','a2']},{placementTitle:'B',placementList:['b1']}]",
                new TypeToken<List<MemberPlacementBean>>() {}.getType());
        PlatinumRecommendationLayout platinum = new PlatinumRecommendationLayout(main);
        platinum.setPlatinumList(groups);
        platinum.setPlatinumList(groups);
        // Two groups give two children; appending the second call's groups would give four.
        assertEquals(2, ((ViewGroup) platinum.findViewById(R.id.platinum_list_one)).getChildCount());
    }

    @Test
    public void waitingPageAnimatesItsBallsThenRoutesOnceTheTypeIsKnown() throws Exception {
        Screens.login(backend.server, "13800000006");
        ThreadPoolExecutor requests = requests();
        // Finished count before the page is built, so the wait below catches the page's own
        // request.
        long done = requests.getCompletedTaskCount();
        MainActivity main = memberTab(MemberWaitingFragment.class, R.id.ball_scale_view);
        Fragment waiting = shown(main);
        ViewGroup balls = main.findViewById(R.id.ball_scale_view);  // the balls sit in its middle
        // The first ball's centre is within one pixel of the container's centre.
        assertEquals(balls.getWidth() / 2, balls.getChildAt(0).getLeft() + balls.getChildAt(0).getWidth() / 2, 1);
        // Robolectric runs the animation through at once: each ball ends a cycle grown and faded out
        for (int id : new int[]{R.id.ball_item_one, R.id.ball_item_two, R.id.ball_item_three}) {
            assertEquals(0f, main.findViewById(id).getAlpha(), 0);
            assertEquals(1f, main.findViewById(id).getScaleX(), 0);
        }
        // type 6 answered: the page stays
        Screens.waitUntil(() -> requests.getCompletedTaskCount() > done);
        shadowOf(Looper.getMainLooper()).idle();
        // Type 6 keeps the same waiting fragment and stores no type: the read falls back to the
        // default 0.
        assertTrue(shown(main) == waiting);
        assertEquals(0, AppContext.getInstance().getUserValue(PrefKeys.MEMBER_TYPE, 0));

        // a user whose type is not stored yet waits, then gets the page of the type the server reports
        Screens.login(backend.server, "13800000003");
        memberTab(MemberPlanFragment.class, R.id.layout_member_info);
        // The server's type 3 is stored once the plan page is chosen.
        assertEquals(3, AppContext.getInstance().getUserValue(PrefKeys.MEMBER_TYPE, 0));
    }

    @Test
    public void eachPageRoutesToTheTypeTheServerReportsAndToTheWebPageLoggedOut() throws Exception {
        AppContext app = AppContext.getInstance();
        // stored type, user logged in, the page that then shows, the type stored after it, a view shown once loaded
        Object[][] cases = {{1, "13800000004", MemberCommonFragment.class, null, R.id.layout_member_info},
                {4, "13800000005", MemberJoinFragment.class, 5, R.id.layout_current_order}, {5, "13800000002", MemberPlanFragment.class, 2, R.id.layout_current_order}};
        // Each case stores a type unlike the server's; the page shown follows the server, and
        // where c[3] is set the stored type is updated to it.
        for (Object[] c : cases) {
            Screens.login(backend.server, (String) c[1]);
            app.setUserValue(PrefKeys.MEMBER_TYPE, c[0]);
            memberTab((Class<? extends Fragment>) c[2], (Integer) c[4]);
            if (c[3] != null) assertEquals(c[3], app.getUserValue(PrefKeys.MEMBER_TYPE, 0));
        }
        // logged out meanwhile, the plan page gives way to the member web page when it resumes
        app.clearUserConfig();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(controller.get()) instanceof MemberWebFragment);
        // The web page shows only its title text and loads the member URL.
        assertEquals("会员\n", texts(controller.get(), R.id.main_container));
        assertEquals("http://www.rentals.example/app/member", shadowOf((WebView) controller.get().findViewById(R.id.member_web)).getLastLoadedUrl());
    }
}
