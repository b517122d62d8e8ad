/*
 * Robolectric tests drive the home, activities and About tabs of MainActivity, plus WebActivity
 * and MoreActivity, against the local backend that the Screens.Backend rule runs. Helpers advance
 * the main looper's clock with idle, wait on conditions with Screens.waitUntil, send hand-built
 * touch events, and read list state from row counts, visible text, top padding and the footer's
 * views. Started activities and permission requests are read from Robolectric's shadows, and
 * grantLastRequest gives the answer a user would give. MainActivity.currentTab is static, so it is
 * reset around each test.
 */
package com.meldara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.meldara.app.bean.ShareModel;
import com.meldara.app.fragment.ActivityFragment;
import com.meldara.app.fragment.IndexFragment;
import com.meldara.app.ui.MoreActivity;
import com.meldara.app.ui.WebActivity;
import com.meldara.app.widget.WagonsListView;
import com.meldara.app.widget.WagonsWebView;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Home, activities, web pages, About and More, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndWebTest {
    /**
     * Runs the backend for each test; its server field supplies URLs and, through reflection, its
     * seed data.
     */
    @Rule
    public final Screens.Backend backend = new Screens.Backend();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // currentTab is static and outlives an activity, so a tab left set by one test would start
        // the next test on that tab.
        MainActivity.currentTab = 0;
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // a finger uses the app
    }

    @After
    public void tearDown() {
        MainActivity.currentTab = 0;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due in that time,
        // such as posted runnables and delayed animation steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** MainActivity on the tab; the tab's view once it has its rows (0: no list). */
    private <V extends View> V startMain(int tab, int viewId, int rows) {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        homeLoaded();
        ((RadioGroup) main.findViewById(R.id.main_tabs_rg)).getChildAt(tab).performClick();
        // A rows value of 0 skips the count check, for views that are not lists; after the wait,
        // two seconds of idling let pending posts and animations settle.
        Screens.waitUntil(() -> main.findViewById(viewId) != null
                && (rows == 0 || ((WagonsListView) main.findViewById(viewId)).getRefreshableView().getCount() == rows));
        idle(2000);
        return main.findViewById(viewId);
    }

    /** Home has its cars and carousel: no request of it is left to answer into the next test. */
    private void homeLoaded() {
        // Twelve rows is the first page with its header and footer rows around it.
        Screens.waitUntil(() -> main.findViewById(R.id.index_viewpager) != null
                && ((ViewPager) main.findViewById(R.id.index_viewpager)).getAdapter() != null
                && ((WagonsListView) main.findViewById(R.id.index_list_view)).getRefreshableView().getCount() == 12);
    }

    /** The footer: "more", "none" or "hidden". */
    private static String footer(WagonsListView list) {
        View loading = list.findViewById(R.id.layout_loading);
        // If the footer's container is hidden the result is "hidden"; if it is shown, the loading
        // view's visibility decides between "more" and "none".
        return ((View) loading.getParent()).getVisibility() != View.VISIBLE ? "hidden" : loading.getVisibility() == View.VISIBLE ? "more" : "none";
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and metaState is 0; the 10 ms idle lets
        // work the event posted run before the next event.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle(10);
    }

    /** A finger drag: down pulls to refresh, up scrolls. */
    private static void drag(View v, float fromY, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, 100, fromY);
        // With drag(v, 300, 500) the moves land at 320 and 500: the short first move can pass the
        // touch slop and let a parent take the gesture, and the second covers the full distance.
        touch(v, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) / 10);
        touch(v, MotionEvent.ACTION_MOVE, 100, toY);
        touch(v, MotionEvent.ACTION_UP, 100, toY);
    }

    private static void scrollToEnd(WagonsListView listView) {
        // Puts the last row in view first, so the upward drag that follows scrolls with the list's
        // end showing.
        listView.getRefreshableView().setSelection(listView.getRefreshableView().getCount() - 1);
        idle(100);
        drag(listView, 300, 100);
    }

    /** ShareHelper logs each share it hands to WeChat. */
    private static boolean logged(String text) {
        // Reads Robolectric's captured log for the "wagons" tag; any message that contains the
        // text counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wagons")) if (item.msg.contains(text)) return true;
        return false;
    }

    /** The last started activity, permission requests aside. */
    private static Intent started(Activity a) {
        // Robolectric records requestPermissions as a started activity whose action ends in
        // REQUEST_PERMISSIONS, and those are skipped. getNextStartedActivity pops the most recent
        // start, so repeated calls walk backwards and end in null.
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && String.valueOf(i.getAction()).endsWith("REQUEST_PERMISSIONS")) i = shadowOf(a).getNextStartedActivity();
        return i;
    }

    private void grantLastRequest(Activity a, String permission) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Only the first requested permission is checked.
        assertEquals(permission, r.requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(permission);
        // 0 is PackageManager.PERMISSION_GRANTED; calling the callback directly takes the place of
        // the system dialog's answer.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0});
    }

    /**
     * Checks paging, the end-of-list footer and pull to refresh on the home list.
     */
    @Test
    public void homeLoadsMoreWhileHasNextAndPullRefreshes() {
        WagonsListView listView = startMain(0, R.id.index_list_view, 12);   // header, 10 cars, footer
        ListView list = listView.getRefreshableView();
        assertEquals("more", footer(listView));
        scrollToEnd(listView);
        // Page two adds two rows to the 12 of page one.
        Screens.waitUntil(() -> list.getCount() == 14);
        idle(1000);
        list.setSelection(list.getCount() - 1);                       // the new end in view, however the fling ended
        idle(100);
        // The last car's rows are followed by the footer's no-more text.
        assertTrue(Screens.texts(list).endsWith("¥5000/天\n3.0T V6 · 蝴蝶门\n没有更多了\n"));
        scrollToEnd(listView);                                        // no page 3 is asked for
        idle(3000);
        assertEquals(14, list.getCount());

        list.setSelection(0);
        idle(100);
        // A 200 px downward drag from the top, which the assertions expect to start a refresh.
        drag(listView, 300, 500);
        assertEquals(0, listView.getPaddingTop());                    // the header stays out while refreshing
        // The refresh replaces both pages with page one alone.
        Screens.waitUntil(() -> list.getCount() == 12);
        idle(2000);
        // Top padding is negative again once the refresh has finished.
        assertTrue(listView.getPaddingTop() < 0);
        assertEquals("more", footer(listView));
    }

    @Test
    public void homePullToRefreshWhileMoreLoadsKeepsThePageCount() throws Exception {
        // BackendServer and its seed keep their data in private fields, so reflection reaches the
        // car list.
        Field seedField = BackendServer.class.getDeclaredField("seed");
        seedField.setAccessible(true);
        Object seed = seedField.get(backend.server);
        Field carsField = seed.getClass().getDeclaredField("cars");
        carsField.setAccessible(true);
        List<Object> cars = (List<Object>) carsField.get(seed);
        cars.addAll(new ArrayList<>(cars));                           // 24 cars: three pages
        WagonsListView listView = startMain(0, R.id.index_list_view, 12);
        IndexFragment home = (IndexFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        home.onLoadMore();                                            // page 2 on its way
        home.onRefresh(listView);                                     // pulled meanwhile: skipped
        // 22 rows: page one's 12 plus page two's 10 cars.
        Screens.waitUntil(() -> listView.getRefreshableView().getCount() == 22);
        idle(2000);
        scrollToEnd(listView);                                        // page 3, not page 2 again
        // Waiting on at least 26 ends as soon as page three's 4 cars land; the exact check after
        // idling would catch a second page arriving.
        Screens.waitUntil(() -> listView.getRefreshableView().getCount() >= 26);
        idle(1000);
        assertEquals(26, listView.getRefreshableView().getCount());
    }

    @Test
    public void homeCarouselLoopsAutoPlaysAndOpensItsPage() {
        // A rows value of 0, because the pager is not a list, so startMain only waits for it to
        // exist.
        ViewPager pager = startMain(0, R.id.index_viewpager, 0);
        RadioGroup dots = main.findViewById(R.id.index_group);
        assertEquals(5, pager.getAdapter().getCount());                // 3 items and a copy at each end
        View carousel = main.findViewById(R.id.index_viewpager_layout);
        // A down and an up at the same point in the middle of the carousel make a tap, which
        // should open the current item's page in WebActivity.
        touch(carousel, MotionEvent.ACTION_DOWN, carousel.getWidth() / 2, 50);
        touch(carousel, MotionEvent.ACTION_UP, carousel.getWidth() / 2, 50);
        Intent web = started(main);
        assertEquals("夏日超跑季", web.getStringExtra("title"));
        assertEquals(backend.server.url() + "/app/campaign?id=1", web.getStringExtra("url"));
        assertEquals("会员周租享9折", ((ShareModel) web.getSerializableExtra("shareModel")).getContent());
        // The carousel passes type 2; the car-detail tap in another test passes 1.
        assertEquals(2, web.getIntExtra("type", 0));

        String seen = "";                                             // page and dot at each change
        // 170 steps of 100 ms give 17 seconds of looper time for the carousel to advance on its
        // own.
        for (int i = 0; i < 170; i++) {
            // Each entry is the current page followed by the checked dot's index, so "21" means
            // page 2 with dot 1.
            String now = "" + pager.getCurrentItem() + dots.indexOfChild(dots.findViewById(dots.getCheckedRadioButtonId()));
            // An entry is added only when the pair changes, so the string records transitions, not
            // elapsed time.
            if (!seen.endsWith(" " + now)) seen += " " + now;
            idle(100);
            pager.computeScroll();                                    // what each drawn frame does on a device
        }
        assertTrue(seen, seen.startsWith(" 10 21 32 40 10 21"));      // page 4 (copy of the first) jumps to 1
    }

    @Test
    public void homeCarTapOpensDetailAndCallButtonDials() {
        ListView list = this.<WagonsListView>startMain(0, R.id.index_list_view, 12).getRefreshableView();
        // Position 1 is the first car; position 0 is the list header.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent detail = started(main);
        assertEquals("http://www.rentals.example/app/cardetails?carId=1", detail.getStringExtra("url"));
        assertEquals(1, detail.getIntExtra("type", 0));

        main.findViewById(R.id.ll_right_title).performClick();
        // The call button first asks for CALL_PHONE, so nothing besides the permission request has
        // started yet.
        assertNull(started(main));
        grantLastRequest(main, Manifest.permission.CALL_PHONE);
        Intent call = started(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    /**
     * Builds MainActivity directly instead of through startMain, because the refresh must be sent
     * before the first page arrives.
     */
    @Test
    public void activitiesListAndPullToRefresh() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        homeLoaded();
        ((RadioGroup) main.findViewById(R.id.main_tabs_rg)).getChildAt(1).performClick();
        // Commits the tab's fragment now, so its list view exists before any load completes.
        main.getSupportFragmentManager().executePendingTransactions();
        WagonsListView listView = main.findViewById(R.id.activity_list_view);
        ((ActivityFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container)).onRefresh(listView);  // pulled while the first page loads
        Screens.waitUntil(() -> listView.getRefreshableView().getCount() == 5);
        idle(2000);
        // Every dialog shown so far must be closed once both overlapping loads are done.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
        assertTrue(Screens.texts(listView).contains("赛道体验日\n专业教练陪同，封闭赛道驾驶"));
        // Five activities fit on one page, so the footer says there is no more.
        assertEquals("none", footer(listView));
        drag(listView, 300, 500);
        // Padding is 0 straight after the drag, before the reload returns.
        assertEquals(0, listView.getPaddingTop());
        idle(100);
        Screens.waitUntil(() -> listView.getPaddingTop() < 0);
        assertEquals(5, listView.getRefreshableView().getCount());   // page 1 replaces the list
    }

    @Test
    public void footerStates() {
        // A list built straight from the application context, with no data or fragment behind it.
        WagonsListView listView = new WagonsListView(AppContext.getInstance());
        assertEquals("hidden", footer(listView));
        listView.setHasMore(true);
        assertEquals("more", footer(listView));
        listView.setLoadState(WagonsListView.STATE_NO_MORE);
        assertEquals("none", footer(listView));
        listView.setLoadState(7);                                     // unknown: unchanged
        assertEquals("none", footer(listView));
        listView.setLoadState(WagonsListView.STATE_HIDDEN);           // an empty page
        assertEquals("hidden", footer(listView));
    }

    @Test
    public void webPageHeadersTitleBackShareAndError() {
        // The stored token is expected as a request header on the app's own pages.
        AppContext.getInstance().setUserValue("token", "T1");
        // Gson accepts this single-quoted JSON with unquoted keys because fromJson reads
        // leniently.
        ShareModel model = new Gson().fromJson("{title:'S',url:'http://share.example/p',content:'C',channel:'friend'}", ShareModel.class);
        Intent in = new Intent(AppContext.getInstance(), WebActivity.class).putExtra("title", "活动").putExtra("url", "http://www.rentals.example/app/a")
                .putExtra("shareModel", model).putExtra("type", 2);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, in).setup().get();
        WagonsWebView page = web.findViewById(R.id.wagons_web);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("http://www.rentals.example/app/a", shadow.getLastLoadedUrl());
        assertEquals("T1", shadow.getLastAdditionalHttpHeaders().get("token"));
        assertTrue(Screens.texts(web.getWindow().getDecorView()).contains("活动"));
        // Type 2 with a share model shows the share icon.
        assertTrue(web.findViewById(R.id.img_right).isShown());

        shadow.pushEntryToHistory("http://www.rentals.example/app/a");
        shadow.pushEntryToHistory("http://www.rentals.example/app/b");
        // With two history entries, the back arrow goes back in the page instead of closing it.
        web.findViewById(R.id.ll_left_title).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());

        View retry = web.findViewById(R.id.ll_retry_load);
        // An error on the page's own url shows the retry view.
        shadow.getWebViewClient().onReceivedError(page, -2, "net", "http://www.rentals.example/app/a");
        assertTrue(retry.isShown());
        retry.performClick();
        // Retry reloads the page in place.
        assertEquals(1, shadow.getReloadInvocations());
        shadow.getWebViewClient().onPageFinished(page, "http://www.rentals.example/app/a");
        assertFalse(retry.isShown());
        shadow.getWebViewClient().onReceivedError(page, -2, "net", "http://www.rentals.example/app/a");
        shadow.getWebViewClient().onPageStarted(page, "http://www.rentals.example/app/b", null);   // a later load, no retry
        shadow.getWebViewClient().onPageFinished(page, "http://www.rentals.example/app/b");
        assertFalse(retry.isShown());

        web.findViewById(R.id.ll_right_title).performClick();
        // Sharing needs storage permission first, so nothing is logged until the permission is
        // granted.
        assertFalse(logged("share http://share.example/p"));
        grantLastRequest(web, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(logged("share http://share.example/p"));

        web.onBackPressed();                                           // no history left
        assertTrue(web.isFinishing());
    }

    /**
     * Calls each bridge method as page script would, then idles so any work they post to the main
     * thread runs before the checks.
     */
    @Test
    public void jsBridgeMethods() {
        Intent in = new Intent(AppContext.getInstance(), WebActivity.class).putExtra("url", "http://www.rentals.example/app/a");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, in).setup().get();
        WagonsWebView page = web.findViewById(R.id.wagons_web);
        ShadowWebView shadow = shadowOf(page);
        // The bridge is the object registered under the JavaScript name "wagons".
        WagonsWebView.JsBridge js = (WagonsWebView.JsBridge) shadow.getJavascriptInterface("wagons");
        js.show("你好");
        js.forward("http://www.rentals.example/app/b");
        js.share("S", "http://share.example/js", "", "D", "timeline");
        js.hideHeader();
        js.callCustomPhone("4000000000");
        js.trusteeship();
        js.reservation(true, "3");
        idle(10);
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertEquals("http://www.rentals.example/app/b", shadow.getLastLoadedUrl());
        // Pages loaded through forward carry a from_where header.
        assertEquals("wagons", shadow.getLastAdditionalHttpHeaders().get("from_where"));
        assertTrue(logged("share http://share.example/js"));
        assertFalse(web.findViewById(R.id.web_title).isShown());
        // Starts come back newest first: reservation, then trusteeship, then the dial intent from
        // callCustomPhone.
        Intent reservation = started(web);
        // carId and isMember are concatenated, so one check covers both extras.
        assertEquals("3true", reservation.getStringExtra("carId") + reservation.getBooleanExtra("isMember", false));
        assertTrue(started(web).getComponent().getClassName().endsWith("ApplyTrusteeShipActivity"));
        Intent dial = started(web);
        // ACTION_DIAL opens the dialer with the number rather than placing the call.
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());

        js.dontRefresh();
        idle(10);
        page.refresh();                                                // skipped once
        assertEquals("http://www.rentals.example/app/b", shadow.getLastLoadedUrl());
        js.forward("http://other.example/p");                         // another site gets none of the app's headers
        idle(10);
        assertEquals("http://other.example/p", shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastAdditionalHttpHeaders().isEmpty());
        page.loadUrl("javascript:x()");
        js.reload();
        shadow.pushEntryToHistory("a");
        shadow.pushEntryToHistory("b");
        // goBack with two history entries goes back once and leaves the activity open.
        js.goBack();
        idle(10);
        assertEquals("javascript:x()", shadow.getLastLoadedUrl());     // reloads the original url
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        js.close();
        idle(10);
        assertTrue(web.isFinishing());
        // A second WebActivity, started with no extras, checks that closeAll finishes it too.
        web = Robolectric.buildActivity(WebActivity.class).setup().get();
        ((WagonsWebView.JsBridge) shadowOf((WagonsWebView) web.findViewById(R.id.wagons_web)).getJavascriptInterface("wagons")).closeAll();
        idle(10);
        assertTrue(web.isFinishing());
    }

    /**
     * Starts logged in with a token, so logging out can be checked at the end.
     */
    @Test
    public void aboutShareMoreAndLogout() {
        AppContext.getInstance().setUserValue("isLogin", true);
        AppContext.getInstance().setUserValue("token", "T1");
        // Tab 3 is About, a web view, so no row count is awaited.
        WagonsWebView about = startMain(3, R.id.webView_about, 0);
        assertEquals("http://www.rentals.example/app/ab", shadowOf(about).getLastLoadedUrl());
        main.findViewById(R.id.ll_right_title).performClick();
        // The share waits for storage permission, and granting it lets the share go out.
        grantLastRequest(main, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(logged("share http://www.rentals.example/wx/findcar?wxAppShare=true"));

        main.findViewById(R.id.ll_left_title).performClick();
        // The More screen is built from the intent the back arrow started, as a real launch would
        // build it.
        Activity more = Robolectric.buildActivity(MoreActivity.class, started(main)).setup().get();
        assertTrue(Screens.texts(more.getWindow().getDecorView()).contains("V 1.0.0"));
        more.findViewById(R.id.rl_share_to_friend).performClick();
        assertTrue(logged("share http://share.velox.example/campaigns/index.html"));
        more.findViewById(R.id.rl_user_feedback).performClick();
        assertEquals("http://www.rentals.example/app/feedback", started(more).getStringExtra("url"));
        more.findViewById(R.id.rl_server_phone).performClick();
        assertEquals("tel:4008001234", started(more).getDataString());

        // The negative button dismisses the confirmation dialog and keeps the user logged in.
        more.findViewById(R.id.but_ext).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppContext.getInstance().isLogin());
        // The positive button logs out and closes More.
        more.findViewById(R.id.but_ext).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(AppContext.getInstance().isLogin());
        assertTrue(more.isFinishing());
        // Pausing and resuming MainActivity stands for the return to it after More closes; home
        // must be its fragment then.
        controller.pause().resume();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof IndexFragment);
        homeLoaded();
    }
}
