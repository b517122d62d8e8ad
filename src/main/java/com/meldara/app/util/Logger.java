/*
 * Writes info and debug messages to the Android log under one shared tag.
 */
package com.meldara.app.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    private static final String TAG = "wagons";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
