/*
 * Makes the activity's React root view gesture-handler aware, and copies a notification payload
 * from the launching Intent into the JS app's initial props.
 */
package com.meldara.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import javax.annotation.Nullable;

class MyReactActivityDelegate extends ReactActivityDelegate {

    private final ReactActivity mainActivity;

    MyReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        super(activity, mainComponentName);
        this.mainActivity = activity;
    }

    @Override
    protected ReactRootView createRootView() {
        return new RNGestureHandlerEnabledRootView(mainActivity);
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        // The options from super may be null, and a Bundle is created only when the extra is
        // present. For example, extra "x" yields screenProps = {notification: "x"}, replacing any
        // screenProps super had set.
        Bundle launchOptions = super.getLaunchOptions();
        Intent intent = this.mainActivity.getIntent();
        if (intent == null) return launchOptions;
        if (intent.hasExtra(MainApplication.NOTIFICATION_KEY)) {
            String notification = intent.getStringExtra(MainApplication.NOTIFICATION_KEY);
            Log.i("applog", "MyReactActivityDelegate.getLaunchOptions: " + notification);
            if (launchOptions == null) launchOptions = new Bundle();
            Bundle bundle = new Bundle();
            bundle.putString(MainApplication.NOTIFICATION_KEY, notification);
            launchOptions.putBundle("screenProps", bundle);
        }
        return launchOptions;
    }
}
