/*
 * Starts the app as the launcher would. It grants storage and phone-state permissions and resolves
 * the launcher activity from the package manager. It then runs that activity until it starts its
 * successor, and builds MainActivity from that intent. It waits for a price to appear, prints the
 * screen's text and the backend URL, and saves a screenshot under target.
 */
package com.meldara.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (README): the app as a user starts it, under Robolectric, against the backend
 * replacement. Not a test (no *Test suffix): run with mvn -q test -Prun.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so the activities find these permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Backend: " + backend.server.url() + "  launcher: " + launch.getComponent().getClassName());
        // The class comes from the package's launcher entry and is loaded by name, so the run
        // follows whatever activity is declared there.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Three seconds of main-looper time let the splash reach the point where it starts the
        // next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Throws if the splash started nothing, since next is used without a null check.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A yuan sign shows once listing data is bound; one more second lets pending UI work
        // settle before the capture.
        Screens.waitUntil(() -> Screens.texts(main.getWindow().getDecorView()).contains("¥"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("--- screen ---\n" + Screens.texts(main.getWindow().getDecorView()) + "--------------");
        System.out.println("Screenshot: " + Screens.screenshot(main, new File("target/launch.png")).getAbsolutePath());
    }
}
