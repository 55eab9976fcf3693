/*
 * Wraps org.json so that a null object, a missing key or bad text gives null or 0.
 */
package com.caldenex.component.datarequest.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** Null-safe JSON reads: a missing object or key gives null / 0, never an exception. */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Null or invalid JSON text gives null.
     */
    public static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    /**
     * optInt gives 0 for a missing or non-numeric value.
     */
    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }
}
