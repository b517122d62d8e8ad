/*
 * Confirms a booking by showing the pickup date that the caller passes in the launching intent.
 * The right title action closes the screen.
 */
package com.meldara.app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.meldara.app.R;
import com.meldara.app.widget.calendar.model.CalendarDate;

public class ScheduleSuccessActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.member_take_date)
    TextView member_take_date;

    private CalendarDate takeDate;

    @Override
    public void initBeforeLayout() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_success;
    }

    @Override
    public void initViews() {
        findViewById(R.id.ll_right_title).setOnClickListener(this);
        // The intent must carry a CalendarDate under "takeDate".
        takeDate = (CalendarDate) getIntent().getSerializableExtra("takeDate");
        // toDisplayString supplies the text shown for the date.
        member_take_date.setText(takeDate.toDisplayString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_right_title:
                finish();
                break;
        }
    }
}
