package com.caldenex.utils;

import android.net.Uri;
import android.util.Patterns;

import java.util.Locale;

public final class UrlUtils {

    /**
     * Every page the app opens itself lives on the product's own hosts, all under this domain
     * (passport, m.search, wap.app, 3g.*, club ...). Other hosts are not loaded in the app's web
     * pages.
     */
    private static final String ALLOWED_DOMAIN = "example";

    private UrlUtils() {
    }

    /**
     * True for a well-formed web address.
     */
    public static boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Allow-list for pages loaded in WebActivity: http or https on one of the product's hosts.
     * Anything else (other hosts, javascript:, file:, data: ...) is refused.
     */
    public static boolean isAllowed(String url) {
        // A backslash is read as a path separator by the web view but not by Uri, so the host
        // checked here would not be the one loaded.
        if (url == null || url.indexOf('\\') >= 0) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        host = host.toLowerCase(Locale.US);
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        return host.equals(ALLOWED_DOMAIN) || host.endsWith("." + ALLOWED_DOMAIN);
    }
}
