// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent): records every call
// in RECORDED as "event:<id>", "pageStart:<page>", "resume", "pageEnd:<page>", "pause" (tests read it).
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    private MobclickAgent() {
    }

    /** An event. */
    public static void onEvent(Context context, String eventId) {
        RECORDED.add("event:" + eventId);
    }

    /** A page starts. */
    public static void onPageStart(String page) {
        RECORDED.add("pageStart:" + page);
    }

    /** The activity resumes. */
    public static void onResume(Context context) {
        RECORDED.add("resume");
    }

    /** A page ends. */
    public static void onPageEnd(String page) {
        RECORDED.add("pageEnd:" + page);
    }

    /** The activity pauses. */
    public static void onPause(Context context) {
        RECORDED.add("pause");
    }
}
