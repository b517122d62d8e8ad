package com.meldara.app.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时: the button shows the seconds left and can be pressed again when they run out.
 */
public class CountDownButton extends CountDownTimer {
    private final TextView button;

    public CountDownButton(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The button stays disabled on every tick until onFinish.
        button.setEnabled(false);
        // Rounds up, so 2500 ms left shows "3s" and 1 ms left shows "1s", never "0s".
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
