/*
 * Shows the home feed's ViewsBean items through three row delegates and supplies the relative-time
 * formatter those delegates use for each item's creation time. For each item, the base multi-type
 * adapter picks the delegate whose isForViewType accepts it. The three delegates registered here
 * test the item's type to choose a text-only, one-image or three-image row. formatRelativeTime
 * takes a Unix time in seconds as a decimal string and compares its age with the threshold
 * constants, from the largest to the smallest.
 */
package com.caldenex.healthsearch.moduel.main.adapter;

import android.content.Context;

import com.caldenex.healthsearch.appcommon.base.adapter.BaseMultiTypeAdapter;
import com.caldenex.healthsearch.entity.main.HomeFeedRspEntity;
import com.caldenex.healthsearch.moduel.main.adapter.threeimg.HomeOneImgDelegate;
import com.caldenex.healthsearch.moduel.main.adapter.threeimg.HomeOnlyTextDelegate;
import com.caldenex.healthsearch.moduel.main.adapter.threeimg.HomeThreeImgDelegate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomeFeedAdapter extends BaseMultiTypeAdapter<HomeFeedRspEntity.DataBean.ViewsBean> {

    /**
     * 三天前，两天前，一天前，一小时以内、一分钟以内、一秒钟以内、刚刚
     */
    private static final long THREE_DAYS_SECONDS = 3 * 24 * 60 * 60;
    private static final long TWO_DAYS_SECONDS = 2 * 24 * 60 * 60;
    private static final long ONE_DAY_SECONDS = 1 * 24 * 60 * 60;
    private static final long ONE_HOUR_SECONDS = 1 * 60 * 60;
    private static final long ONE_MINUTE_SECONDS = 1 * 60;
    private static final long ONE_SECOND = 1;

    /**
     * Prints month and day only, with no year, so dates more than three days old from different
     * years look the same.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd", Locale.CHINA);


    //item views enum
    public static final int TYPE_ONLY_TEXT = 0;
    public static final int TYPE_ONE_IMG = 1;
    public static final int TYPE_THREE_IMG = 3;


    /**
     * Compared with an item's t_from value; only items from this source show a reply count in the
     * home-feed delegates.
     */
    public static final String FROM_CIRCLE = "circle";

    public HomeFeedAdapter(Context context) {
        super(context);
        addItemViewDelegate(new HomeOneImgDelegate());
        addItemViewDelegate(new HomeOnlyTextDelegate());
        addItemViewDelegate(new HomeThreeImgDelegate());
    }

    /**
     * 将秒级时间戳格式化为相对时间，超过三天时格式化成10-21这种形式
     */
    public static String formatRelativeTime(String time) {

        String returnStr = null;
        long nowSeconds = System.currentTimeMillis() / 1000;
        // Long.valueOf throws NumberFormatException if the string is null or is not a plain
        // integer.
        long timeSeconds = Long.valueOf(time);
        long relativeSeconds = nowSeconds - timeSeconds;
        // For example, 5400 s gives "1小时以前", 150 s gives "2分钟以前", 30 s gives "30秒以前",
        // and exactly 3600 s gives "60分钟以前". Ages of 1 s or less, including future times, give
        // "刚刚".
        if (relativeSeconds > THREE_DAYS_SECONDS) returnStr = DATE_FORMAT.format(new Date(timeSeconds * 1000));
        else if (relativeSeconds > TWO_DAYS_SECONDS) returnStr = "前天";
        else if (relativeSeconds > ONE_DAY_SECONDS) returnStr = "昨天";
        else if (relativeSeconds > ONE_HOUR_SECONDS) returnStr = ((int) (relativeSeconds / ONE_HOUR_SECONDS)) + "小时以前";
        else if (relativeSeconds > ONE_MINUTE_SECONDS) returnStr = ((int) (relativeSeconds / ONE_MINUTE_SECONDS)) + "分钟以前";
        else if (relativeSeconds > ONE_SECOND) returnStr = relativeSeconds + "秒以前";
        else returnStr = "刚刚";
        return returnStr;

    }

}
