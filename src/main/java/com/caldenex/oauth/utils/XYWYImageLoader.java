package com.caldenex.oauth.utils;

import android.widget.ImageView;

/**
 * 网络图片加载 with the url first; the work is done by {@link ImageLoadUtils}.
 */
public final class XYWYImageLoader {

    private static final XYWYImageLoader INSTANCE = new XYWYImageLoader();

    private XYWYImageLoader() {
    }

    public static XYWYImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoadUtils.INSTANCE.loadImageView(imageView, url);
    }

    public void displayImage(String url, ImageView imageView, int defaultImageResId) {
        ImageLoadUtils.INSTANCE.loadImageView(imageView, url, defaultImageResId);
    }

    /**
     * A head image, shown round.
     */
    public void displayDoctorHeadImage(String url, ImageView imageView) {
        ImageLoadUtils.INSTANCE.loadCircleImageView(imageView, url);
    }
}
