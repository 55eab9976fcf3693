/*
 * Shows a short toast for a string resource id, resolved through the given context.
 */
package com.caldenex.utils;

import android.content.Context;
import android.widget.Toast;

public final class AlertUtils {

    private AlertUtils() {
    }

    public static void showToast(Context context, int strRes) {
        Toast.makeText(context, strRes, Toast.LENGTH_SHORT).show();
    }
}
