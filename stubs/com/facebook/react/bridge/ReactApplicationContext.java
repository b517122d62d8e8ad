// Stand-in for React Native's ReactApplicationContext, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

// The host calls onHostResume with the activity it shows; modules read it back as the current activity.
public class ReactApplicationContext extends ContextWrapper {
    private Activity mCurrentActivity;

    public ReactApplicationContext(Context context) {
        super(context);
    }

    /**
     * Unlike React Native, no lifecycle listeners are told here.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
