package com.caldenex.log;

/**
 * 调试日志, same as {@link com.caldenex.utils.DebugLogger}.
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    public static void log(String msg) {
        com.caldenex.utils.DebugLogger.log(msg);
    }
}
