// Stand-in for the maker's own statistics SDK (com.caldenex.sdk.stats.MobileAgent; no registry serves it):
// records every call in RECORDED as "event:<id>", "resume:<id>", "pause:<id>", "user:<account>:<flag>"
// (tests read it).
package com.caldenex.sdk.stats;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileAgent {
    public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    private MobileAgent() {
    }

    public static void onEvent2(Context context, String eventId) {
        RECORDED.add("event:" + eventId);
    }

    public static void onResume2(Context context, String pageId) {
        RECORDED.add("resume:" + pageId);
    }

    public static void onPause2(String pageId) {
        RECORDED.add("pause:" + pageId);
    }

    public static void getUserInfo(String account, String flag, Context context) {
        RECORDED.add("user:" + account + ":" + flag);
    }
}
