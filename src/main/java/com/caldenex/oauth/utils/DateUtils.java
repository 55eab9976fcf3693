/*
 * Converts between epoch milliseconds, Date objects and display strings, and answers calendar
 * questions about the current moment, all in the JVM's default time zone. The relative-time
 * formatters rely on private range checks that rebuild the millisecond bounds of today, yesterday
 * and the day before from the clock on every call, so the same timestamp can get a different label
 * once the wall clock passes midnight. No state is kept between calls: every SimpleDateFormat and
 * Calendar is created per call, so no mutable formatter is shared between threads.
 */
package com.caldenex.oauth.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期工具类
 */
public final class DateUtils {

    /**
     * Private constructor: only static helpers live here, so no instances are needed.
     */
    private DateUtils() {
    }

    /**
     * HH is the 24-hour field, so an input hour of 13 parses as one in the afternoon rather than
     * failing.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * string转换为date
     *
     * @param currentTime 2018-03-23 11:24:33
     */
    public static Date strToDate(String currentTime) {
        // A fresh formatter per call, because SimpleDateFormat keeps mutable state while parsing.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        // The ParsePosition overload returns null instead of throwing when the text does not
        // match, so callers must null-check; text after a full match is ignored.
        return formatter.parse(currentTime, new ParsePosition(0));
    }

    /**
     * @return 用 split 连接的年月日
     */
    public static String getDateString(Date date, String split) {
        // Fields are read in the default zone and are not zero-padded: month 3 and day 5 joined by
        // "-" give year-3-5.
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        return year + split + month + split + day;
    }

    /**
     * @return 当前时间（毫秒）
     */
    public static Long getDateString() {
        // Despite the name, this returns the raw epoch milliseconds, boxed into a Long.
        return System.currentTimeMillis();
    }

    /**
     * 获取周几 数字型
     *
     * @return
     */
    public static int getWeek() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives 0 for Sunday
        // through 6 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 获取周几 字符串
     *
     * @return
     */
    public static String getWeekStr() {
        // "EEE" with the Chinese locale gives the short localized weekday name.
        return new SimpleDateFormat("EEE", Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    public static String getCookieDate() {
        Date date = new Date();
        // 1000*60*60*16 = 57,600,000 ms, which is 16 hours; the int product fits before it is
        // widened to long.
        long expires = date.getTime() + 1000 * 60 * 60 * 16;
        date.setTime(expires);
        // Date.toString uses its own fixed English pattern in the default zone, not DATE_FORMAT.
        return date.toString();
    }


    /**
     * 格式化时间，time 为 0 时取系统当前时间
     *
     * @param format yy-MM-dd
     * @return 2014-08-08
     */
    public static String getDateString(String format, long time) {
        String formatted;
        SimpleDateFormat mSimpleDateFormat;

        // A null or empty pattern falls back to yyyy-MM-dd.
        if (format == null || "".equals(format)) {
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        } else {
            mSimpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        }
        // 0 is the sentinel for "now", so the epoch instant itself can never be formatted through
        // this method.
        if (time == 0) {
            long date = System.currentTimeMillis();
            // java.sql.Date extends java.util.Date, so the formatter only uses its millisecond
            // value.
            formatted = mSimpleDateFormat.format(new java.sql.Date(date));
        } else {
            formatted = mSimpleDateFormat.format(new java.sql.Date(time));
        }
        return formatted;
    }

    /**
     * 时间戳显示：
     * 1. 非今年：年 月 日
     * 2. 今天：时段 + 小时分钟
     * 3. 昨天 / 前天：昨天 / 前天 + 小时分钟
     * 4. 今年其他时间：月日小时分钟
     *
     * @param time
     * @return
     */
    public static String getTimeStampString(long time) {
        String timeShow;
        Date date = new Date(time);
        long targetTimeMillis = date.getTime();
        SimpleDateFormat format;
        Calendar targetInstance = GregorianCalendar.getInstance();
        targetInstance.setTime(date);
        int hour = targetInstance.get(Calendar.HOUR_OF_DAY);
        int year = targetInstance.get(Calendar.YEAR);
        // The year is checked first, so a target in another year shows the full "yyyy MM dd" form
        // even if it was an hour ago across New Year, and the yesterday checks are never reached.
        if (!isSameYear(year)) {
            timeShow = new SimpleDateFormat("yyyy MM dd", Locale.getDefault()).format(date);
            return timeShow;
        }
        // 同年同天
        if (isSameDay(targetTimeMillis)) {
            // The hour buckets are 18–23, 0–6, 12–17 and 7–11, in that order of testing; 14:05
            // today falls in the 12–17 branch and renders as "下午 14:05".
            if (hour > 17) {
                format = new SimpleDateFormat("晚上 HH:mm", Locale.CHINA);
            } else if (hour >= 0 && hour <= 6) {
                format = new SimpleDateFormat("凌晨 HH:mm", Locale.CHINA);
            } else if (hour > 11 && hour <= 17) {
                format = new SimpleDateFormat("下午 HH:mm", Locale.CHINA);
            } else {
                format = new SimpleDateFormat("上午 HH:mm", Locale.CHINA);
            }
        } else if (isYesterday(targetTimeMillis)) { // 同年非同天，日期差为一天：(昨天 19:20)
            format = new SimpleDateFormat("昨天 HH:mm", Locale.CHINA);
        } else if (isBeforeYesterday(targetTimeMillis)) { // 前天
            format = new SimpleDateFormat("前天 HH:mm", Locale.CHINA);
        } else {
            // Any other day of the current year, future days included, shows month and day without
            // padding, so month 7 day 3 gives "7月3日" plus the time.
            format = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);
        }
        return format.format(date);
    }

    /**
     * 格式化时间戳
     *
     * @param time
     * @return
     */
    public static String getFullTimeStampString(long time) {
        SimpleDateFormat format;
        Date date = new Date(time);
        long targetTimeMillis = date.getTime();
        // There is no year check here: only today and yesterday get relative labels, and
        // everything else, in any year, gets the full date.
        if (isSameDay(targetTimeMillis)) {
            format = new SimpleDateFormat("今天 HH:mm", Locale.CHINA);
        } else if (isYesterday(targetTimeMillis)) { // 同年非同天，日期差为一天：(昨天 19:20)
            format = new SimpleDateFormat("昨天 HH:mm", Locale.CHINA);
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        }
        return format.format(date);
    }

    /**
     * 获取今天的开始时间跟结束时间
     *
     * @return
     */
    public static TimeInfo getTodayStartAndEndTime() {
        // 今天
        Calendar todayStart = Calendar.getInstance();
        // The start is midnight in the default zone; with the end at 23:59:59.999 both bounds are
        // inclusive and together cover every millisecond of the day.
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long startTime = todayStart.getTime().getTime();
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = todayEnd.getTime().getTime();
        TimeInfo todayInfo = new TimeInfo();
        todayInfo.setStartTime(startTime);
        todayInfo.setEndTime(endTime);
        return todayInfo;
    }

    /**
     * 获取昨天的开始时间跟结束时间
     *
     * @return
     */
    public static TimeInfo getYesterdayStartAndEndTime() {
        Calendar yesterdayStart = Calendar.getInstance();
        // add() rolls across month and year boundaries, so on the first of a month this lands on
        // the last day of the month before.
        yesterdayStart.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayStart.set(Calendar.MINUTE, 0);
        yesterdayStart.set(Calendar.SECOND, 0);
        yesterdayStart.set(Calendar.MILLISECOND, 0);
        long startTime = yesterdayStart.getTime().getTime();
        Calendar yesterdayEnd = Calendar.getInstance();
        yesterdayEnd.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayEnd.set(Calendar.HOUR_OF_DAY, 23);
        yesterdayEnd.set(Calendar.MINUTE, 59);
        yesterdayEnd.set(Calendar.SECOND, 59);
        yesterdayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = yesterdayEnd.getTime().getTime();
        TimeInfo yesterdayInfo = new TimeInfo();
        yesterdayInfo.setStartTime(startTime);
        yesterdayInfo.setEndTime(endTime);
        return yesterdayInfo;
    }


    /**
     * 获取前天的开始时间跟结束时间
     *
     * @return
     */
    public static TimeInfo getBeforeYesterdayStartAndEndTime() {
        // 前天
        Calendar beforeYesterdayStart = Calendar.getInstance();
        // Same pattern as yesterday's bounds, shifted back two days.
        beforeYesterdayStart.add(Calendar.DAY_OF_MONTH, -2);
        beforeYesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        beforeYesterdayStart.set(Calendar.MINUTE, 0);
        beforeYesterdayStart.set(Calendar.SECOND, 0);
        beforeYesterdayStart.set(Calendar.MILLISECOND, 0);
        long startTime = beforeYesterdayStart.getTime().getTime();
        Calendar beforeYesterdayEnd = Calendar.getInstance();
        beforeYesterdayEnd.add(Calendar.DAY_OF_MONTH, -2);
        beforeYesterdayEnd.set(Calendar.HOUR_OF_DAY, 23);
        beforeYesterdayEnd.set(Calendar.MINUTE, 59);
        beforeYesterdayEnd.set(Calendar.SECOND, 59);
        beforeYesterdayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = beforeYesterdayEnd.getTime().getTime();
        TimeInfo beforeYesterdayInfo = new TimeInfo();
        beforeYesterdayInfo.setStartTime(startTime);
        beforeYesterdayInfo.setEndTime(endTime);
        return beforeYesterdayInfo;
    }

    /**
     * The bounds are rebuilt from the current clock on each call, so these checks are relative to
     * the moment of the call, not to any fixed reference.
     */
    private static boolean isSameDay(long time) {
        TimeInfo todayTime = getTodayStartAndEndTime();
        return time >= todayTime.getStartTime() && time <= todayTime.getEndTime();
    }

    private static boolean isYesterday(long time) {
        TimeInfo yesterdayTime = getYesterdayStartAndEndTime();
        return time >= yesterdayTime.getStartTime() && time <= yesterdayTime.getEndTime();
    }

    private static boolean isBeforeYesterday(long time) {
        TimeInfo beforeYesterdayTime = getBeforeYesterdayStartAndEndTime();
        return time >= beforeYesterdayTime.getStartTime() && time <= beforeYesterdayTime.getEndTime();
    }

    public static boolean isSameYear(int year) {
        Calendar calendar = Calendar.getInstance();
        // Compared against a year that callers read from a Calendar in the same default zone.
        return calendar.get(Calendar.YEAR) == year;
    }


    /**
     * 判断两个数之差的绝对值是否小于60
     *
     * @param c1
     * @param c2
     * @return 小于60返回 true
     */
    public static boolean isShortInterval(long c1, long c2) {
        // The unit is whatever the caller passes: with seconds, 60 means under a minute; with
        // milliseconds, under 60 ms.
        long diff = c1 - c2;

        if (diff < 0) {
            diff = -diff;
        }

        // The bound is strict, so a difference of exactly 60 returns false.
        return diff < 60;
    }

    /**
     * 计算给定日期到今年经过的年数，不足一年按1计，解析失败返回0
     *
     * @param date yyyy-MM-dd
     * @return
     */
    public static int calculateTime(String date) {
        int yearsPassed = 1;
        try {
            // The default formatter is lenient, so out-of-range fields such as month 13 roll into
            // the next year instead of failing.
            Date defineDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            Calendar instance = Calendar.getInstance();
            instance.setTime(defineDate);
            //定义的年份
            int definedYear = instance.get(Calendar.YEAR);
            instance.setTimeInMillis(System.currentTimeMillis());
            // 当前的年份
            int currentYear = instance.get(Calendar.YEAR);
            // Only calendar years are compared, not full dates: a date three years back gives 3,
            // while the current year or a future year gives 0 or less and is reported as 1.
            yearsPassed = currentYear - definedYear;
            if (yearsPassed <= 0) {
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns 0, which valid input can never produce because its minimum
            // is 1.
            return 0;
        }
        return yearsPassed;
    }


    public static int getDay() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        // The day of the month, from 1 to 31, in the default zone.
        return instance.get(Calendar.DAY_OF_MONTH);
    }

}
