/*
 * Wraps the global Universal Image Loader in an enum singleton that holds prebuilt display options
 * for plain, circular and rounded images. init configures the shared ImageLoader with memory and
 * disk caching, request order and the downloader. It must run before any load method, because
 * every load goes through that ImageLoader. The constructor builds the three shared option sets
 * once. The overloads that take a default drawable build fresh options on each call, so each view
 * can have its own loading, empty-URI and failure image. A load only queues an asynchronous
 * display request.
 */
package com.caldenex.oauth.utils;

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
import com.caldenex.oauth.OauthApplication;
import com.caldenex.oauth.R;

public enum ImageLoadUtils {
    INSTANCE;

    /**
     * Set only by init and returned by getContext; the constructor uses the application context
     * instead.
     */
    private Context context;

    /**
     * Field initializers run before the constructor body, so these ids are already set when the
     * constructor passes them to getOption; all three use one drawable.
     */
    private int onLoadingImageResId = R.drawable.icon_photo_def;
    private int onEmptyImageResId = R.drawable.icon_photo_def;
    private int onFailedImageResId = R.drawable.icon_photo_def;
    private int callUserHeadDefaultImageResId;

    private BitmapDisplayer simpleBitmapDisplayer;
    private DisplayImageOptions normalOptions;

    private BitmapDisplayer circleBitmapDisplayer;
    private DisplayImageOptions callCircleOptions;
    private DisplayImageOptions circleOptions;
    private BitmapDisplayer roundedBitmapDisplayer;
    private DisplayImageOptions roundedOptions;

    /**
     * The added half makes the truncating cast round positive values to nearest: density 1.5 and 3
     * dp give 4.5 + 0.5 = 5.0, cast to 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Runs on first access to INSTANCE, so OauthApplication.getContext() must already return a
     * context then, because the 2 dp corner radius needs its display density.
     */
    ImageLoadUtils() {
        simpleBitmapDisplayer = new SimpleBitmapDisplayer();
        normalOptions = getOption(onLoadingImageResId, onEmptyImageResId, onFailedImageResId, simpleBitmapDisplayer);

        circleBitmapDisplayer = new CircleBitmapDisplayer();
        circleOptions = getOption(onLoadingImageResId, onEmptyImageResId, onFailedImageResId, circleBitmapDisplayer);
        roundedBitmapDisplayer = new RoundedBitmapDisplayer(dip2px(OauthApplication.getContext(), 2));
        roundedOptions = getOption(onLoadingImageResId, onEmptyImageResId, onFailedImageResId, roundedBitmapDisplayer);
    }

    /**
     * Every option set caches in memory and on disk and honours EXIF orientation; only the three
     * placeholder ids and the displayer vary between callers.
     */
    private DisplayImageOptions getOption(int onLoadingImageResId, int onEmptyImageResId,
                                          int onFailedImageResId, BitmapDisplayer bitmapDisplayer) {

        return new DisplayImageOptions.Builder() // 加载图片时的图片
                .showImageOnLoading(onLoadingImageResId).showImageForEmptyUri(onEmptyImageResId)
                .showImageOnFail(onFailedImageResId).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(bitmapDisplayer).build();
    }

    public void loadImageView(ImageView imageView, String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, normalOptions);
    }

    public void loadImageView(ImageView imageView, String imageUrl, ImageLoadingListener imageLoadingListener) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, normalOptions, imageLoadingListener);
    }

    public void loadCircleImageView(ImageView imageView, String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, circleOptions);
    }

    public void loadRoundedImageView(ImageView imageView, String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, roundedOptions);
    }

    /**
     * defaultImageResId serves as the loading, empty-URI and failure image alike; a null view is
     * logged and skipped, and an exception from building or queueing is printed rather than
     * thrown.
     */
    public void loadImageView(ImageView imageView, String imageUrl, int defaultImageResId) {
        if (imageView == null) {
            DebugLogger.log("imageView is null");
            return;
        }
        try {
            DisplayImageOptions options = getOption(defaultImageResId, defaultImageResId, defaultImageResId, simpleBitmapDisplayer);
            ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCircleImageView(ImageView imageView, String imageUrl, int defaultImageResId) {
        if (imageView == null) {
            DebugLogger.log("imageView is null");
            return;
        }
        try {
            DisplayImageOptions options = getOption(defaultImageResId, defaultImageResId, defaultImageResId, circleBitmapDisplayer);
            ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The radius is converted with the view's own context: 4 dp at density 3.0 gives 4 * 3 + 0.5 =
     * 12.5, cast to a 12 px radius.
     */
    public void loadRoundedImageView(ImageView imageView, String imageUrl, int defaultImageResId, int cornerRadiusDp) {
        if (imageView == null) {
            DebugLogger.log("imageView is null");
            return;
        }
        try {
            DisplayImageOptions options = getOption(defaultImageResId, defaultImageResId, defaultImageResId, new RoundedBitmapDisplayer(dip2px(imageView.getContext(), cornerRadiusDp)));
            ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context) {
        this.context = context;
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        configBuilder.threadPriority(3);
        // Keeps only one decoded size per image URI in the memory cache.
        configBuilder.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of the image URI.
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        configBuilder.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        // LIFO runs newer queued requests before older ones.
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        configBuilder.writeDebugLogs(); // Remove for release app
        // images go through the one host setting (HostConfig)
        configBuilder.imageDownloader(new HostImageDownloader(context));
        ImageLoader.getInstance().init(configBuilder.build());
    }


    public Context getContext() {
        return context;
    }
}
