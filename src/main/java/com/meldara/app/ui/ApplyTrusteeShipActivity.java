/*
 * Opens the trusteeship application page in the shared web layout under the 申请托管 title, with the
 * right title icon hidden and the left title area closing the screen.
 */
package com.meldara.app.ui;

import android.view.View;

import com.meldara.app.R;
import com.meldara.app.widget.WagonsTitle;
import com.meldara.app.widget.WagonsWebView;

/**
 * 申请托管: the web page where an owner applies to have the car managed, under the common title.
 */
public class ApplyTrusteeShipActivity extends BaseActivity implements View.OnClickListener {
    static final String TRUSTEESHIP_URL = "http://www.rentals.example/app/trusteeship";

    @Override
    public void initBeforeLayout() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initViews() {
        ((WagonsTitle) findViewById(R.id.web_title)).setTitle("申请托管");
        // The shared web layout has a right title icon that this page does not use.
        findViewById(R.id.img_right).setVisibility(View.GONE);
        findViewById(R.id.ll_left_title).setOnClickListener(this);
        ((WagonsWebView) findViewById(R.id.wagons_web)).loadUrlWithHeaders(TRUSTEESHIP_URL);
    }

    @Override
    public void onClick(View v) {
        // Only the left title area has this listener, so any click here means going back.
        finish();
    }
}
