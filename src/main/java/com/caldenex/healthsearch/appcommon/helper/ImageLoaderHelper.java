/*
 * Wraps Universal Image Loader as an enum singleton: init configures the shared ImageLoader once,
 * and each display method passes a path and a view to it together with a DisplayImageOptions set.
 * Three option sets (plain, circle and rounded) are prebuilt, each using one placeholder drawable
 * for the loading, empty and failed states. The overloads that take defaultRes build new options
 * on each call, using that drawable instead. All options cache in memory and on disk and honor
 * EXIF orientation.
 */
package com.caldenex.healthsearch.appcommon.helper;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.caldenex.network.HostImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldenex.utils.DebugLogger;
import com.caldenex.healthsearch.HealthSearchApp;
import com.caldenex.healthsearch.R;

/**
 * 网络图片加载
 */
public enum ImageLoaderHelper {
    INSTANCE;

    private int onLoadingImageResId = R.drawable.icon_photo_def;
    private int onEmptyImageResId = R.drawable.icon_photo_def;
    private int onFailedImageResId = R.drawable.icon_photo_def;
    private BitmapDisplayer simpleBitmapDisplayer = new SimpleBitmapDisplayer();
    /**
     * Field initializers run top to bottom, so the placeholder ids and each displayer must be
     * declared before the options built from them; moving an options line above them would pass
     * zero or null.
     */
    private DisplayImageOptions normalOptions = buildOptions(onLoadingImageResId, onEmptyImageResId, onFailedImageResId, simpleBitmapDisplayer);

    private BitmapDisplayer circleBitmapDisplayer = new CircleBitmapDisplayer();
    private DisplayImageOptions circleOptions = buildOptions(onLoadingImageResId, onEmptyImageResId, onFailedImageResId, circleBitmapDisplayer);
    private int callUserHeadDefaultImageResId;
    private DisplayImageOptions callCircleOptions;

    /**
     * This runs when INSTANCE is first touched, so HealthSearchApp.getContext() must already
     * return a context by then. The corners are 2dp: at density 3 that is 6 + 0.5 = 6.5, cast to
     * 6px.
     */
    private BitmapDisplayer roundedBitmapDisplayer = new RoundedBitmapDisplayer(dpToPx(HealthSearchApp.getContext(), 2));
    private DisplayImageOptions roundedOptions = buildOptions(onLoadingImageResId, onEmptyImageResId, onFailedImageResId, roundedBitmapDisplayer);

    /**
     * Uses the same nearest rounding as DensityUtil but with the given context's density: 4dp at
     * density 2.5 gives 10 + 0.5 = 10.5, cast to 10px.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The caller chooses the displayer. Each prebuilt set reuses one displayer instance, while
     * displayRounded with a radius creates a new displayer on every call.
     */
    private DisplayImageOptions buildOptions(int loadingImageResId, int emptyImageResId, int failedImageResId, BitmapDisplayer displayer) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImageResId)
                .showImageForEmptyUri(emptyImageResId)
                .showImageOnFail(failedImageResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(displayer)
                .build();
    }

    /**
     * Normal display image with default image res id
     *
     * @param imageView
     * @param imagePath
     */
    public void display(ImageView imageView, String imagePath) {
        // init must have run first; ImageLoader refuses to display before it is initialized.
        ImageLoader.getInstance().displayImage(imagePath, imageView, normalOptions);

    }


    /**
     * Normal display image with default image res id
     * Note this method will default related defaultImageResId to {@link #onLoadingImageResId}
     * <p/>
     * 内部默认使用了{@link com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer}
     *
     * @param imageView
     * @param imagePath
     * @param listeners
     */
    public void display(ImageView imageView, String imagePath,
                        ImageLoadingListener listeners) {
        // The listener receives the loading callbacks, and the placeholders of normalOptions still
        // apply.
        ImageLoader.getInstance().displayImage(imagePath, imageView, normalOptions, listeners);
    }

    /**
     * 内部默认使用了{@link com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer}
     *
     * @param imageView
     * @param imagePath
     */
    public void displayCircle(ImageView imageView, String imagePath) {
        // Uses the prebuilt circleOptions, so no options are created per call.
        ImageLoader.getInstance().displayImage(imagePath, imageView, circleOptions);
    }


    public void displayRounded(ImageView imageView, String imagePath) {
        ImageLoader.getInstance().displayImage(imagePath, imageView, roundedOptions);
    }

    /**
     * 内部默认使用了{@link com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer}
     *
     * @param imageView
     * @param imagePath
     * @param defaultRes 默认图片
     */
    public void display(ImageView imageView, String imagePath, int defaultRes) {
        // A null view is only logged and the call returns. Exceptions from building the options or
        // queuing the request are caught and printed, so callers never see them.
        if (null == imageView) {
            DebugLogger.log("imageView is null");
        } else {
            try {
                DisplayImageOptions options = buildOptions(defaultRes, defaultRes, defaultRes,
                        simpleBitmapDisplayer);
                ImageLoader.getInstance().displayImage(imagePath, imageView, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void displayCircle(ImageView imageView, String imagePath, int defaultRes) {
        if (null == imageView) {
            DebugLogger.log("imageView is null");
        } else {
            try {
                DisplayImageOptions options = buildOptions(defaultRes, defaultRes, defaultRes,
                        circleBitmapDisplayer);
                ImageLoader.getInstance().displayImage(imagePath, imageView, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * round is in dp and is converted with the view's own context: round 8 at density 2 gives 16 +
     * 0.5 = 16.5, a 16px corner radius.
     */
    public void displayRounded(ImageView imageView, String imagePath, int defaultRes, int round) {
        if (null == imageView) {
            DebugLogger.log("imageView is null");
        } else {
            try {
                DisplayImageOptions options = buildOptions(defaultRes, defaultRes, defaultRes,
                        new RoundedBitmapDisplayer(dpToPx(imageView.getContext(), round)));
                ImageLoader.getInstance().displayImage(imagePath, imageView, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void init(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so the image threads run at priority 3, below normal work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one decoded size per image URI in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, with files named by the MD5 of the
        // URI.
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO serves the newest requests first, so images for views just scrolled into place load
        // before older queued ones.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // 打印调试日志
        config.writeDebugLogs();
        // images go through the one host setting (HostConfig)
        config.imageDownloader(new HostImageDownloader(context));
        // ImageLoader accepts a configuration only once; the library ignores later init calls and
        // logs a warning.
        ImageLoader.getInstance().init(config.build());
    }
}
