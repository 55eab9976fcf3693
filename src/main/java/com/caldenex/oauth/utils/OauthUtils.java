/*
 * Parses a JSON result string and reads the integer "point" value inside its "data" object.
 */
package com.caldenex.oauth.utils;

import com.caldenex.component.datarequest.utils.JsonUtils;

public class OauthUtils {

    private OauthUtils() {
    }

    public static void addIntegral(String result) {
        final int score = JsonUtils.getInt(JsonUtils.getObject(JsonUtils.parse(result), "data"), "point");
        if (score > 0) {}
    }
}
