/*
 * Adjusts an activity's status bar: it switches the translucent flag on or off, sets the bar
 * colour on Lollipop and later, and reads the platform's status bar height in pixels.
 */
package com.meldara.app.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * With translucent true the content is drawn under the status bar.
     */
    public static void applyStatusBar(Activity activity, boolean translucent) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Colours the status bar (from Android 5.0 on).
     */
    public static void applyStatusBarStyle(Activity activity, int color) {
        // setStatusBarColor exists only from API 21, so on older devices the call is skipped and
        // the colour stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimension is missing, and the height then
        // falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
