// Stand-in for React Native's ThemedReactContext, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.bridge.ReactApplicationContext;

// The context views are made with: wraps the given context (the activity, for a themed one) and
// reads the current activity from the app's ReactApplicationContext.
public class ThemedReactContext extends ContextWrapper {
    private final ReactApplicationContext mReactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        mReactApplicationContext = reactApplicationContext;
    }

    public Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
