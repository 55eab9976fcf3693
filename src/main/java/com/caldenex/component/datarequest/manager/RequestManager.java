/*
 * Runs each DataRequest on a shared worker pool: execute builds the URL, send writes the body and
 * reads the answer, and parse turns the text into a BaseData. The result is posted to the main
 * thread, where the request leaves RUNNING and its callback runs unless cancelRequests marked it
 * first. Bodies of caching requests are kept in memory by URL and replayed when a later send of
 * that URL throws an IOException.
 */
package com.caldenex.component.datarequest.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataRequest;
import com.caldenex.network.HostConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs DataRequests off the main thread with HttpURLConnection, parses the body with Gson into the
 * request's type and hands a BaseData to the callback on the main thread. Cancelled requests
 * deliver nothing.
 */
public final class RequestManager {

    public static final int NETWORK_ERROR_CODE = -1;
    public static final String NETWORK_ERROR_MSG = "network error";

    /**
     * Four daemon threads shared by addRequest and submit, so long submitted jobs can delay JSON
     * requests.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "datarequest");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Copy-on-write, since it is changed from several threads and cancelRequests removes entries
     * while iterating a snapshot.
     */
    private static final List<DataRequest> RUNNING = new CopyOnWriteArrayList<>();
    /**
     * Last body per URL as named in code (before HostConfig.resolve), query included; held in
     * memory only.
     */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private RequestManager() {
    }

    public static void addRequest(final DataRequest request) {
        // Added before scheduling, so a cancel right after addRequest already finds the request.
        RUNNING.add(request);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final BaseData result = execute(request);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Removal and the cancelled check both run on the main thread, so a cancel
                        // made on the main thread before this runnable always prevents the
                        // callback.
                        RUNNING.remove(request);
                        if (!request.cancelled && request.callback != null) {
                            request.callback.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    /** Drops every pending request with this tag: none of them calls back. */
    public static void cancelRequests(Object tag) {
        if (tag == null) {
            return;
        }
        for (DataRequest request : RUNNING) {
            if (tag.equals(request.tag)) {
                request.cancelled = true;
                RUNNING.remove(request);
            }
        }
    }

    /** Runs a job on the request threads (loads that are not JSON, such as images). */
    public static void submit(Runnable background) {
        EXECUTOR.execute(background);
    }

    static BaseData execute(DataRequest request) {
        String url = request.getUrl() + query(request.params, request.getUrl().contains("?") ? "&" : "?");
        String body;
        try {
            // Only the address actually sent gets the host setting; the cache key stays the URL as
            // named in code.
            body = send(request, HostConfig.resolve(url));
            // Any body send returns is stored, including the text of a response with status 400 or
            // above.
            if (request.shouldCache) {
                CACHE.put(url, body);
            }
        } catch (IOException e) {
            // A caching request falls back to the last stored body for this URL; without caching,
            // or with nothing stored, the network error is returned.
            body = request.shouldCache ? CACHE.get(url) : null;
            if (body == null) {
                return new BaseData(NETWORK_ERROR_CODE, NETWORK_ERROR_MSG, null);
            }
        }
        return parse(body, request.type);
    }

    /**
     * code and msg come from the top-level object and default to 0 and null when absent, JSON
     * null, or when the root is not an object. A null or String type keeps the raw body; any other
     * type is filled by Gson from the whole tree. Any RuntimeException, such as malformed JSON,
     * gives the network error. Example: {"code":1,"msg":"ok"} with String gives code 1, msg "ok"
     * and that text as data.
     */
    static BaseData parse(String body, java.lang.reflect.Type type) {
        try {
            JsonElement tree = JsonParser.parseString(body);
            JsonObject json = tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
            int code = json.has("code") && !json.get("code").isJsonNull() ? json.get("code").getAsInt() : 0;
            String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null;
            Object data = type == null || type == String.class ? body : GSON.fromJson(tree, type);
            return new BaseData(code, msg, data);
        } catch (RuntimeException e) {
            return new BaseData(NETWORK_ERROR_CODE, NETWORK_ERROR_MSG, null);
        }
    }

    private static String send(DataRequest request, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts in milliseconds; a timeout is an IOException and so takes the cache fallback in
        // execute.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        try {
            if (request.method == DataRequest.Method.POST) {
                // Form body without prefix, e.g. {a=1, b=x y} gives "a=1&b=x+y".
                byte[] form = query(request.bodyParams, "").getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form);
                }
            } else if (request.method == DataRequest.Method.MULTIPART) {
                writeMultipart(conn, request);
            }
            int status = conn.getResponseCode();
            // Error bodies are returned like normal ones; only a missing stream becomes an
            // IOException.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream stream = in) {
                return readAll(stream);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void writeMultipart(HttpURLConnection conn, DataRequest request) throws IOException {
        String boundary = "----caldenex" + System.nanoTime();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Parts go in fixed order: text fields, files, bitmaps (JPEG at quality 90), then the
        // closing boundary; each file is read fully into memory.
        try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
            if (request.bodyParams != null) {
                for (Map.Entry<String, String> e : request.bodyParams.entrySet()) {
                    part(out, boundary, "name=\"" + e.getKey() + "\"", null);
                    out.write(String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8));
                    out.writeBytes("\r\n");
                }
            }
            if (request.files != null) {
                for (Map.Entry<String, File> e : request.files.entrySet()) {
                    part(out, boundary, "name=\"" + e.getKey() + "\"; filename=\"" + e.getValue().getName() + "\"",
                            "application/octet-stream");
                    out.write(Files.readAllBytes(e.getValue().toPath()));
                    out.writeBytes("\r\n");
                }
            }
            if (request.bitmaps != null) {
                for (Map.Entry<String, Bitmap> e : request.bitmaps.entrySet()) {
                    part(out, boundary, "name=\"" + e.getKey() + "\"; filename=\"" + e.getKey() + ".jpg\"", "image/jpeg");
                    e.getValue().compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.writeBytes("\r\n");
                }
            }
            out.writeBytes("--" + boundary + "--\r\n");
        }
    }

    private static void part(DataOutputStream out, String boundary, String disposition, String contentType)
            throws IOException {
        out.writeBytes("--" + boundary + "\r\n");
        // UTF-8 keeps non-ASCII names intact; writeBytes would keep only the low byte of each
        // char.
        out.write(("Content-Disposition: form-data; " + disposition + "\r\n").getBytes(StandardCharsets.UTF_8));
        if (contentType != null) {
            out.writeBytes("Content-Type: " + contentType + "\r\n");
        }
        out.writeBytes("\r\n");
    }

    /** URL-encoded "k=v&k2=v2" with the given prefix, or "" for no params. */
    public static String query(Map<String, String> params, String prefix) {
        // Returns "" without the prefix, so no lone '?' or '&' is appended.
        if (params == null || params.isEmpty()) {
            return "";
        }
        List<String> pairs = new ArrayList<>();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values become empty: {q=a b, k=null} with prefix "?" gives "?q=a+b&k=", in
                // the map's iteration order.
                pairs.add(URLEncoder.encode(e.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return prefix + String.join("&", pairs);
    }

    public static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    /**
     * Reads to end of stream into memory; readAll decodes the bytes as UTF-8 whatever charset the
     * response declares.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
