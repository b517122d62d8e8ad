package com.meldara.app.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Every screen: initBeforeLayout, then the content view of getLayoutId with its views bound, then
 * initViews.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout exists, so no view can be found here yet.
        initBeforeLayout();
        setContentView(getLayoutId());
        // Must follow setContentView, because annotated views exist only once the layout is
        // inflated.
        ButterKnife.bind(this);
        initViews();
    }

    public abstract void initBeforeLayout();

    public abstract int getLayoutId();

    public abstract void initViews();
}
