/*
 * Robolectric tests for the app's start: the application setup, the splash screen's permission
 * handling and its hand-off to MainActivity, and which fragment MainActivity puts in
 * R.id.main_container for each tab and login or member state. The Screens.Backend rule gives each
 * test its own loopback backend. MainActivity.currentTab is static, so setUp puts it back to 0
 * before every test. The tests read what is on screen through shown(), which drains the main
 * looper first so that pending fragment transactions have landed.
 */
package com.meldara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldara.app.bean.LoginBean;
import com.meldara.app.fragment.AboutFragment;
import com.meldara.app.fragment.ActivityFragment;
import com.meldara.app.fragment.IndexFragment;
import com.meldara.app.fragment.MemberCommonFragment;
import com.meldara.app.fragment.MemberJoinFragment;
import com.meldara.app.fragment.MemberPlanFragment;
import com.meldara.app.fragment.MemberWaitingFragment;
import com.meldara.app.fragment.MemberWebFragment;
import com.meldara.app.ui.SplashActivity;
import com.meldara.app.util.MemberRouter;
import com.meldara.app.util.PrefKeys;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The app's start: application, splash, and MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * The permissions the splash is expected to ask for. The first test grants them before the
     * splash is built; the refusal test passes them back with every result denied.
     */
    private static final String[] SPLASH_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Starts a backend before each test and stops it afterwards, with the "wagons.server" property
     * pointing at it, so the home tab's requests in the first test get answers.
     */
    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    @Before
    public void setUp() {
        // currentTab is static and outlives a test in the same JVM; the member test sets it to 2,
        // and without this reset a later test could open on the member tab.
        MainActivity.currentTab = 0;
    }

    private static Fragment shown(MainActivity activity) {
        // idle() runs the tasks already queued on the main looper, including committed fragment
        // transactions; without it findFragmentById could still return the previous fragment or
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void startsFromTheSplashToTheHomeTab() {
        AppContext app = AppContext.getInstance();
        // screenWidth is a static field, so a positive value shows that the application start has
        // already run by the time the test body begins.
        assertTrue(AppContext.screenWidth > 0);
        // getNotificationChannel returns null for a channel that was never created, so this fails
        // unless start-up registered channel "1".
        assertNotNull(((NotificationManager) app.getSystemService(NotificationManager.class)).getNotificationChannel("1"));
        // Granted before the splash is built so that no refusal dialog stops it from moving on.
        shadowOf(app).grantPermissions(SPLASH_PERMISSIONS);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the fake clock by 3 seconds so that the splash's delayed work runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getNextStartedActivity returns null if nothing was started, and the test would then fail
        // here with a NullPointerException rather than an assertion message.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, so MainActivity receives whatever extras the splash
        // sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(shown(main) instanceof IndexFragment);
        // Waits for the car list from the backend, whose prices carry "¥". Screens.waitUntil gives
        // up after 10 seconds of real time.
        Screens.waitUntil(() -> Screens.texts(main.getWindow().getDecorView()).contains("¥"));
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.main_tabs_rg);
        Class<?>[] expected = {IndexFragment.class, ActivityFragment.class, MemberWebFragment.class, AboutFragment.class};
        // Starts on tab 0 because of setUp, so tab 0 comes last: clicking it first would not
        // change the checked button, and ending on it proves the way back works. expected is
        // indexed by tab position.
        for (int tab : new int[]{1, 2, 3, 0}) {
            tabs.getChildAt(tab).performClick();
            assertEquals(expected[tab], shown(main).getClass());
            assertEquals(tab, MainActivity.currentTab);
        }
    }

    @Test
    public void memberTabFollowsLoginAndStoredMemberType() {
        AppContext app = AppContext.getInstance();
        // Set before the activity is built, so it opens on the member tab rather than the home
        // tab.
        MainActivity.currentTab = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MemberWebFragment.class, shown(main).getClass());

        // A LoginBean with userType 6 and no cookie; the next activity is expected to show
        // MemberWaitingFragment for it instead of the web page.
        app.saveLoginInfo("13800000006", new com.google.gson.Gson().fromJson("{\"token\":\"t\",\"userType\":6}", LoginBean.class), null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MemberWaitingFragment.class, shown(main).getClass());

        // A stored member type of 4 is expected to win over the login's userType 6 and give
        // MemberCommonFragment, with the member tab checked.
        app.setUserValue(PrefKeys.MEMBER_TYPE, 4);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MemberCommonFragment.class, shown(main).getClass());
        assertTrue(main.<RadioButton>findViewById(R.id.tab_member).isChecked());

        // Type 4 is left out here because the check above already covers it. Each route call
        // reuses the same activity: types 1 to 3 give the plan page, 5 the join page, 6 the
        // waiting page and 0 the web page.
        int[] types = {1, 2, 3, 5, 6, 0};
        Class<?>[] fragments = {MemberPlanFragment.class, MemberPlanFragment.class, MemberPlanFragment.class,
                MemberJoinFragment.class, MemberWaitingFragment.class, MemberWebFragment.class};
        for (int i = 0; i < types.length; i++) {
            MemberRouter.routeByMemberType(main, types[i]);
            assertEquals(fragments[i], shown(main).getClass());
        }
    }

    @Test
    public void splashAsksAgainAfterRefusalsThenSendsToSettings() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The splash asks for its permissions as soon as it is set up, with request code 100.
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Each of the first three refusals shows a "去允许" dialog whose positive button asks again
        // with code 100.
        for (int refusal = 0; refusal < 3; refusal++) {
            splash.onRequestPermissionsResult(100, SPLASH_PERMISSIONS, denied);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("去允许", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        }
        // The fourth refusal switches to a "去设置" dialog, whose positive button opens the app's
        // details page in system settings.
        splash.onRequestPermissionsResult(100, SPLASH_PERMISSIONS, denied);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去设置", settings.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
    }
}
