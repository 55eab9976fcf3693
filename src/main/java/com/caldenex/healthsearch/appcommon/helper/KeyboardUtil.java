/*
 * Shows and hides the soft keyboard through InputMethodManager, either for a given EditText or for
 * whichever view has focus in an activity.
 */
package com.caldenex.healthsearch.appcommon.helper;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Tools class for show and hidden keyboard of mobile phone.
 * 手机软件盘工具类
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    /**
     * 打开软件盘
     *
     * @param editText 焦点EditText
     * @param context  上下文
     */

    public static void showKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Requests the keyboard for editText, then also toggles input with the forced-show flag, a
        // call that names no view.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏软件盘
     *
     * @param editText 输入EditText
     * @param context  上下文
     */
    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hiding works through the window token of editText, so the field must be attached to a
        // window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 隐藏软件盘
     *
     * @param activity 目前显示的Activity
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Returns quietly when nothing has focus or the service is missing, because the
            // focused view supplies the window token to hide from.
            if (activity.getCurrentFocus() == null || imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
