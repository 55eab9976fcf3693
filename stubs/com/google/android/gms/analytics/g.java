// Stand-in for Google Analytics (obfuscated com.google.android.gms.analytics.g = the Tracker): records every hit
// it is sent, with the screen name set at that time, in SENT (tests read it).
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class g {
    public static final List<Map<String, String>> SENT = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private String screenName;

    /** Sends a hit built by d_2. */
    public void a(Map<String, String> hit) {
        Map<String, String> recorded = new HashMap<>(hit);
        if (screenName != null) {
            recorded.put("screenName", screenName);
        }
        SENT.add(recorded);
    }

    /** Sets the screen name of the hits that follow. */
    public void b(String screenName) {
        this.screenName = screenName;
    }
}
