package com.caldenex.utils;

import android.widget.ImageView;

import com.caldenex.healthsearch.appcommon.helper.ImageLoaderHelper;

/**
 * 网络图片加载 with the url first; the work is done by {@link ImageLoaderHelper}.
 */
public final class ImageLoader2 {

    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    private ImageLoader2() {
    }

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoaderHelper.INSTANCE.display(imageView, url);
    }

    /**
     * Head images are shown round.
     */
    public void displayAvatar(String url, ImageView imageView) {
        ImageLoaderHelper.INSTANCE.displayCircle(imageView, url);
    }
}
