/*
 * Named log channels that share one global switch, LogUtil.LOGGABLE, read afresh on each call.
 * Each channel prefixes the caller's tag with its own name and writes at the Android level that
 * matches the method. The wrappers debug, error and logData route through log or e, and forceLog
 * writes at info level.
 */
package com.baidu.navisdk.util.common;

import android.util.Log;

import java.util.Collection;

/**
 * Log channels of the SDK. Every channel writes only while {@link LogUtil#LOGGABLE} is on, except
 * forceLog.
 */
public final class NavLogger {
    public static final Channel COMMON = new Channel("COMMON");
    public static final Channel F_BASE = new Channel("F_BASE");
    public static final Channel PRO_NAV = new Channel("PRO_NAV");
    public static final Channel OPEN_SDK = new Channel("OPEN_SDK");

    /** Whether the open-SDK channel's forced logs are written; off by default. */
    public static volatile boolean openSdkLogEnabled = false;

    private NavLogger() {
    }

    public static final class Channel {
        private final String name;

        Channel(String name) {
            this.name = name;
        }

        /**
         * Every channel gives the same answer, since this reads only the shared switch. The checks
         * below are aliases for callers that ask by other names.
         */
        public boolean isEnabled() {
            return LogUtil.LOGGABLE;
        }

        public boolean isLoggable() {
            return isEnabled();
        }

        public boolean isLogEnabled() {
            return isEnabled();
        }

        public boolean isDebugEnabled() {
            return isEnabled();
        }

        public boolean isDebugEnable() {
            return isEnabled();
        }

        public boolean isDebugMode() {
            return isEnabled();
        }

        public boolean isInfoEnabled() {
            return isEnabled();
        }

        public boolean isWarnEnabled() {
            return isEnabled();
        }

        public boolean isErrorEnabled() {
            return isEnabled();
        }

        public boolean isDetailLogEnabled() {
            return isEnabled();
        }

        public boolean isTraceEnabled() {
            return isEnabled();
        }

        /**
         * On channel PRO_NAV, the tag "Route" is written as "PRO_NAV-Route".
         */
        private String tag(String tag) {
            return name + "-" + tag;
        }

        public void print(String msg) {
            // The channel's name serves as the caller tag, so COMMON prints under "COMMON-COMMON".
            log(name, msg);
        }

        public void log(String tag, String msg) {
            if (isEnabled()) {
                Log.d(tag(tag), msg);
            }
        }

        public void logDetail(String tag, String msg) {
            if (isEnabled()) {
                Log.v(tag(tag), msg);
            }
        }

        public void debug(String tag, String msg) {
            log(tag, msg);
        }

        public void info(String tag, String msg) {
            if (isEnabled()) {
                Log.i(tag(tag), msg);
            }
        }

        public void warn(String tag, String msg) {
            if (isEnabled()) {
                Log.w(tag(tag), msg);
            }
        }

        public void e(String tag, String msg) {
            if (isEnabled()) {
                Log.e(tag(tag), msg);
            }
        }

        public void error(String tag, String msg) {
            e(tag, msg);
        }

        /** Writes whatever the switch says. */
        public void forceLog(String tag, String msg) {
            Log.i(tag(tag), msg);
        }

        public void logData(String tag, String method, String name, Object data) {
            log(tag, method + ": " + name + " = " + data);
        }

        public void printList(String tag, String method, String name, Collection<?> list) {
            // The switch is checked once before the walk, and log checks it again for each
            // element. A list of "a" and "b" gives lines ending "[0] = a" and "[1] = b".
            if (isEnabled()) {
                int index = 0;
                for (Object item : list) {
                    log(tag, method + ": " + name + "[" + index++ + "] = " + item);
                }
            }
        }

        public void printCallStack(String msg) {
            if (isEnabled()) {
                // The new Throwable only carries the current stack trace into the log and is never
                // thrown. The tag here is the bare channel name, with no caller tag.
                Log.d(name, msg, new Throwable(msg));
            }
        }
    }
}
