/*
 * Lays out one week row of day cells side by side as a horizontal LinearLayout with no other
 * behaviour.
 */
package com.meldara.app.widget.calendar.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 日历里面一周的布局
 */

public class WagonsWeekLayout extends LinearLayout {

    public WagonsWeekLayout(Context context) {
        super(context);
        initLayout();
    }

    public WagonsWeekLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public WagonsWeekLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Every constructor calls this, so the row is horizontal even if layout attributes set another
     * orientation.
     */
    private void initLayout() {
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
