package com.meldara.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Values every request and web page carries: user agent, version, channel and device token.
 */
public class Launcher {
    public static String userAgent = "";
    public static int versionCode;
    public static String channel = "official";
    public static String deviceToken = "";

    public static void init(Context context) {
        // String.valueOf keeps userAgent non-null, turning a missing property into the text
        // "null".
        userAgent = String.valueOf(System.getProperty("http.agent"));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once the splash has its permissions: the device id then identifies this install.
     */
    public static void launch(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty id leaves deviceToken unchanged.
        if (!TextUtils.isEmpty(id)) {
            deviceToken = id;
        }
    }
}
