// Stand-in for the Umeng-style analytics agent (obfuscated com.d.a.c_2 = MobclickAgent): records every call
// in RECORDED as "event:<id>", "pageStart:<page>", "resume", "pageEnd:<page>", "pause" (tests read it).
package com.d.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class c_2 {
    public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    private c_2() {
    }

    /** An event. */
    public static void b(Context context, String eventId) {
        RECORDED.add("event:" + eventId);
    }

    /** A page starts. */
    public static void a(String page) {
        RECORDED.add("pageStart:" + page);
    }

    /** The activity resumes. */
    public static void b(Context context) {
        RECORDED.add("resume");
    }

    /** A page ends. */
    public static void b(String page) {
        RECORDED.add("pageEnd:" + page);
    }

    /** The activity pauses. */
    public static void a(Context context) {
        RECORDED.add("pause");
    }
}
