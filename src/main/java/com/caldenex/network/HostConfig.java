package com.caldenex.network;

import java.net.URI;

/**
 * The one host setting. Every API host named in code is sent to the loopback URL held by the JVM
 * system property {@value #PROPERTY} (default {@value #DEFAULT}, this machine); the original host
 * stays as the first path segment, so one local server serves every host:
 * {@code http://api.example/a?b=1} becomes {@code <setting>/api.example/a?b=1}.
 * An empty value leaves URLs unchanged (real hosts). Read here only.
 */
public final class HostConfig {

    public static final String PROPERTY = "caldenex.api.host";
    public static final String DEFAULT = "http://127.0.0.1:8787";

    private HostConfig() {
    }

    public static String override() {
        return System.getProperty(PROPERTY, DEFAULT);
    }

    public static String resolve(String url) {
        String base = override();
        if (url == null || base.isEmpty() || url.startsWith(base)) {
            return url;
        }
        try {
            URI u = URI.create(url);
            if (u.getHost() == null) {
                return url;
            }
            String rest = url.substring(url.indexOf(u.getRawAuthority()) + u.getRawAuthority().length());
            return base + "/" + u.getHost() + (rest.startsWith("/") ? rest : "/" + rest);
        } catch (IllegalArgumentException e) {
            return url;
        }
    }
}
