// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker): records every hit
// it is sent, with the screen name set at that time, in SENT (tests read it).
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public static final List<Map<String, String>> SENT = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private String screenName;

    /** Sends a hit built by HitBuilders. */
    public void send(Map<String, String> hit) {
        Map<String, String> recorded = new HashMap<>(hit);
        if (screenName != null) {
            recorded.put("screenName", screenName);
        }
        SENT.add(recorded);
    }

    /** Sets the screen name of the hits that follow. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
