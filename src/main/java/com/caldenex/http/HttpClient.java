/*
 * Runs GET requests off the main thread and returns parsed results on it. request appends the
 * params with withParams, rewrites the host with HostConfig.resolve, reads the body and has Gson
 * turn it into the given class inside a RequestManager task; deliver then posts either the error
 * or the parsed object to the subscriber through the main looper. One shared instance serves all
 * callers and keeps no state between requests.
 */
package com.caldenex.http;

import android.os.Handler;
import android.os.Looper;

import com.caldenex.component.datarequest.manager.RequestManager;
import com.caldenex.http.callback.HttpSubscriber;
import com.caldenex.network.HostConfig;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Plain GET client: params go into the URL's query, the JSON answer is parsed into the given class. */
public final class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; the subscriber hears back later on the main thread, with onNext then
     * onCompleted on success, or only onError on any failure.
     */
    public void request(final String url, final Map<String, String> params, final Class<?> result,
                        final HttpSubscriber subscriber) {
        RequestManager.submit(new Runnable() {
            @Override
            public void run() {
                Object parsed = null;
                Throwable error = null;
                try {
                    // Params are added before the host rewrite, so resolve sees and keeps the
                    // complete query.
                    HttpURLConnection conn = (HttpURLConnection) new URL(HostConfig.resolve(withParams(url, params)))
                            .openConnection();
                    // Timeouts in milliseconds: 15 seconds to connect, 20 seconds between reads.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(20000);
                    // The stream closes through try-with-resources and the connection disconnects
                    // in finally, whether reading and parsing succeed or not. A status of 400 or
                    // above makes getInputStream throw, so such answers land in onError.
                    try (InputStream in = conn.getInputStream()) {
                        parsed = new Gson().fromJson(RequestManager.readAll(in), result);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    error = e;
                }
                deliver(subscriber, parsed, error);
            }
        });
    }

    /**
     * A new main-looper Handler per call makes every callback run on the UI thread, whatever
     * thread finished the work.
     */
    private static void deliver(final HttpSubscriber subscriber, final Object parsed, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    subscriber.onError(error);
                } else {
                    subscriber.onNext(parsed);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Adds params to the URL. A key the URL already ends with ("...?txt=") gets its value filled in
     * there instead of a second copy in a new query.
     */
    static String withParams(String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(url);
        // Null params return the URL unchanged.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Keys and values are URL-encoded as UTF-8 form text, and a null value is sent as
                // empty, so {q: "a b"} adds q=a+b and {q: null} adds q=.
                String value = URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8");
                String key = URLEncoder.encode(e.getKey(), "UTF-8");
                if (sb.toString().endsWith("?" + key + "=") || sb.toString().endsWith("&" + key + "=")) {
                    sb.append(value);
                } else {
                    sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(value);
                }
            }
        }
        return sb.toString();
    }
}
