package com.meldara.app.util;

import android.app.Activity;

import com.meldara.app.ui.WebActivity;

/**
 * 意见反馈: the feedback page of the web site.
 */
public class FeedbackHelper {
    private static final String FEEDBACK_URL = "http://www.rentals.example/app/feedback";

    public void open(Activity activity, boolean showTitle) {
        // Type 0 shows the title bar and type 1 hides it.
        WebActivity.startWithType(activity, "意见反馈", FEEDBACK_URL, showTitle ? 0 : 1);
    }
}
