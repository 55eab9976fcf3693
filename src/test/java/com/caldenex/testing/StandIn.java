package com.caldenex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldenex.network.HostConfig;
import com.caldenex.standin.BackendServer;

import java.util.concurrent.Callable;

/**
 * Test helper: one backend stand-in per test JVM on a free loopback port, with the host setting
 * pointed at it, and a wait that runs the main looper while background requests finish.
 */
public final class StandIn {

    private static BackendServer server;

    private StandIn() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(HostConfig.PROPERTY, server.url());
        return server;
    }

    /**
     * Runs the main looper until the condition holds (10 s at most); returns whether it held. A
     * condition that throws counts as not yet; if it still throws at the end, that is rethrown.
     */
    public static boolean waitUntil(Callable<Boolean> condition) {
        RuntimeException last = null;
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return true;
                }
                last = null;
            } catch (Exception e) {
                last = e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (last != null) {
            throw last;
        }
        return false;
    }

    /** Drops the in-memory user centre, as a new process would; it reloads its files on next use. */
    public static void restartApp() throws Exception {
        java.lang.reflect.Field f = com.caldenex.oauth.base.UserInfoCenter.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
