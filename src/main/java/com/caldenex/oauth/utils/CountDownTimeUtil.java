package com.caldenex.oauth.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.caldenex.oauth.R;

/**
 * Countdown on a "get code" button: while it runs the button is disabled and shows the seconds
 * left; at the end (or on reSend) it is enabled again to ask for a new code.
 */
public class CountDownTimeUtil extends CountDownTimer {

    private final TextView button;
    /**
     * Which screen counts: "dynamic_login" (the login code is a dynamic password), null for the
     * SMS code of the other screens.
     */
    private final String from;

    public CountDownTimeUtil(long millisInFuture, long countDownInterval, TextView button, String from) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.from = from;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(button.getContext().getString(R.string.widget_code_countdown, (int) (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        reSend();
    }

    public void reSend() {
        button.setEnabled(true);
        button.setText("dynamic_login".equals(from) ? R.string.widget_code_resend_dynamic : R.string.widget_code_resend);
    }
}
