/*
 * Turns broadcasts into login-state callbacks. For an intent with ACTION and a registered
 * listener, the integer extra under TAG picks onLogout for LOGOUT (2) or onNormal for NORMAL (4).
 * A missing extra reads as 0 and, like any other value, triggers nothing.
 */
package com.caldenex.oauth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.caldenex.oauth.receiver.LoginReceiver";
    public static final String TAG = "login_tag";
    public static final int LOGOUT = 2;
    public static final int NORMAL = 4;

    private LoginResponseListener mListener;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION) && mListener != null) {
            int tag = intent.getIntExtra(TAG, 0);
            if (tag == LOGOUT) {
                mListener.onLogout();
            } else if (tag == NORMAL) {
                mListener.onNormal();
            }
        }
    }

    public interface LoginResponseListener {
        void onNormal();

        void onLogout();
    }

    public void setOnLoginResponseListener(LoginResponseListener listener) {
        this.mListener = listener;
    }
}
