/*
 * Gson helpers built around one shared Gson instance, which is created in the static initializer
 * and also returned by getGson.
 */
package com.caldenex.healthsearch.appcommon.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldenex.utils.DebugLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * json解析
 */
public class JsonUtil {
    private JsonUtil() {
    }

    private static Gson gson;

    static {
        gson = new Gson();
    }

    public static <T> T fromJson(String jsonData, Class<T> type) {
        // Returns null for empty or null input, for a null type, or for malformed JSON; malformed
        // JSON is logged, not thrown.
        T t = null;
        if (!TextUtils.isEmpty(jsonData) && type != null) {
            try {
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLogger.log("服务端接口json数据格式异常:" + e.getMessage());
            }
        }
        return t;
    }


    public static String toJson(Object src) {
        if (src == null) return null;
        return gson.toJson(src);
    }

    public static <T> List<T> parseStringList(String response) {
        // Always parses as a list of strings, whatever T is; unlike fromJson, malformed input
        // throws Gson's unchecked JsonSyntaxException.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(response, type);
    }

    public static Gson getGson() {
        return gson;
    }
}
