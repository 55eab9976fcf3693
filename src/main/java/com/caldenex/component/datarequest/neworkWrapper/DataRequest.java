/*
 * Holds everything RequestManager needs to send one request. A Builder takes the three required
 * values and the optional parts, and build copies its fields into final ones. The maps are kept by
 * reference, so later changes to them show up in the request. Every field is final except
 * cancelled.
 */
package com.caldenex.component.datarequest.neworkWrapper;

import android.graphics.Bitmap;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

/** A request to the server: host/base {@code baseUrl} plus {@code path}, query params, form fields and files. */
public class DataRequest {

    /**
     * GET sends no body; POST sends bodyParams form-encoded; MULTIPART sends bodyParams, files and
     * bitmaps as parts.
     */
    public enum Method {
        GET, POST, MULTIPART
    }

    public final Method method;
    public final String baseUrl;
    public final String path;
    /**
     * Query parameters, appended to the URL for every method.
     */
    public final Map<String, String> params;
    public final Map<String, String> bodyParams;
    public final Map<String, File> files;
    public final Map<String, Bitmap> bitmaps;
    /**
     * Null or String.class keeps the raw body as data.
     */
    public final Type type;
    /**
     * Key for cancelRequests; a request with a null tag cannot be cancelled that way.
     */
    public final Object tag;
    public final boolean shouldCache;
    /**
     * May be null; the answer is then dropped.
     */
    public final DataResponseCallback callback;
    /** Set by RequestManager.cancelRequests; a cancelled request delivers nothing. */
    public volatile boolean cancelled;

    private DataRequest(Builder b) {
        method = b.method;
        baseUrl = b.baseUrl;
        path = b.path;
        params = b.params;
        bodyParams = b.bodyParams;
        files = b.files;
        bitmaps = b.bitmaps;
        type = b.type;
        tag = b.tag;
        shouldCache = b.shouldCache;
        callback = b.callback;
    }

    /** The full URL as named in code (before the host setting is applied), without the query. */
    public String getUrl() {
        return path == null ? baseUrl : baseUrl + path;
    }

    public static class Builder {
        private final Method method;
        private final String baseUrl;
        private final DataResponseCallback callback;
        private String path;
        private Map<String, String> params;
        private Map<String, String> bodyParams;
        private Map<String, File> files;
        private Map<String, Bitmap> bitmaps;
        private Type type;
        private Object tag;
        private boolean shouldCache;

        public Builder(Method method, String baseUrl, DataResponseCallback callback) {
            this.method = method;
            this.baseUrl = baseUrl;
            this.callback = callback;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder bodyParams(Map<String, String> bodyParams) {
            this.bodyParams = bodyParams;
            return this;
        }

        public Builder files(Map<String, File> files) {
            this.files = files;
            return this;
        }

        public Builder bitmaps(Map<String, Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
            return this;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder shouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        public DataRequest build() {
            return new DataRequest(this);
        }
    }
}
