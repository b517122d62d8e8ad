package com.meldara.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldara.app.bean.BaseBean;
import com.meldara.app.bean.LoginBean;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test helpers: the backend replacement, waiting for answers, and what a screen shows. */
public final class Screens {
    private Screens() {}

    /** Starts the backend replacement for each test and points the app's requests at it. */
    public static class Backend extends ExternalResource {
        public BackendServer server;

        @Override
        protected void before() {
            // Port 0 lets the system pick a free port; url() reports the one actually bound.
            server = BackendServer.start(0);
            // Set for each test and cleared in after(), so no test reaches the server that an
            // earlier test stopped.
            System.setProperty("wagons.server", server.url());
        }

        @Override
        protected void after() {
            server.stop();
            System.clearProperty("wagons.server");
        }
    }

    /** Logs a seed user in as the login screen does: SMS code from the backend's outbox, then verify. */
    public static void login(BackendServer server, String cell) throws Exception {
        new URL(server.url() + "/login/send.json?cell=" + cell).openStream().close();
        List<String> outbox = server.outbox();
        // The newest outbox line belongs to this send. The regex keeps what follows the last ": ",
        // so "[sms] to 1xxxxxxxxxx: 042517" gives "042517".
        String code = outbox.get(outbox.size() - 1).replaceAll(".*: ", "");
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/login/verify.json?cell=" + cell + "&userInput=" + code).openConnection();
        BaseBean<LoginBean> answer = new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), new TypeToken<BaseBean<LoginBean>>() {}.getType());
        // The Set-Cookie header from verify is saved along with the token, so later requests can
        // carry either one.
        AppContext.getInstance().saveLoginInfo(cell, answer.getData(), c.getHeaderField("Set-Cookie"));
    }

    /** Books car 8 for one day, the given number of days ahead, as the logged-in user (status 0). */
    public static void book(BackendServer server, int days) throws Exception {
        String day = LocalDate.now().plusDays(days).toString();
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/car/deposit?carId=8&orderType=0&dayOrdered=1&rentStartAt="
                + day + "%2010:00&rentEndAt=" + day + "%2020:00&sendAddr=a&returnAddr=b").openConnection();
        // Needs login() first. Without it the token is "" and the booking is not tied to any user.
        c.setRequestProperty("token", (String) AppContext.getInstance().getUserValue("token", ""));
        c.getInputStream().close();
    }

    /** Runs the main looper until the condition holds (requests answer from other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is 10 s of real time. Each round gives other threads 20 ms, then moves the
        // looper clock 20 ms so that posted and delayed callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The texts of the visible TextViews, in layout order, one per line. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden view hides its whole subtree, so nothing below it is collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity a, File out) throws Exception {
        View root = a.getWindow().getDecorView();
        // The window must already be laid out, because Bitmap.createBitmap throws when the width
        // or height is 0.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // out must have a parent directory, because getParentFile() is null for a bare file name.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
