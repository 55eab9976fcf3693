// Stand-in for Google Analytics (obfuscated com.google.android.gms.analytics.d_2 = HitBuilders): builds the
// hit maps g records.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d_2 {

    /** Event hit builder. */
    public static class b_2 {
        private final Map<String, String> hit = new HashMap<>();

        public b_2() {
            hit.put("hitType", "event");
        }

        /** Category. */
        public b_2 a(String category) {
            hit.put("category", category);
            return this;
        }

        /** Action. */
        public b_2 b(String action) {
            hit.put("action", action);
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }

    /** Screen view hit builder. */
    public static class f {

        /** Builds the hit. */
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("hitType", "screenview");
            return hit;
        }
    }
}
