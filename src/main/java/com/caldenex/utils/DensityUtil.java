package com.caldenex.utils;

import android.content.Context;

import com.caldenex.oauth.utils.ImageLoadUtils;

public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        return ImageLoadUtils.dip2px(context, dpValue);
    }
}
