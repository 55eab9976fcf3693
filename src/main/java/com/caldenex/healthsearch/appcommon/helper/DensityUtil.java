/*
 * Converts between dp, sp and pixels using the device's display metrics from
 * Resources.getSystem(), independent of any app context.
 */
package com.caldenex.healthsearch.appcommon.helper;

import android.content.res.Resources;

/**
 * 手机各种单位转换
 */
public final class DensityUtil {

    private DensityUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int spToPx(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    public static float pxToDp(float px) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // The reverse conversions return the unrounded float.
        return px / scale;
    }

    public static float pxToSp(float px) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return px / fontScale;
    }
}
