package com.baidu.navisdk.util.common;

import android.util.Log;

/** The SDK's log switch and plain error log. */
public final class LogUtil {
    /** Off in release; turned on for debugging, which also enables every NavLogger channel. */
    public static volatile boolean LOGGABLE = false;

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        if (LOGGABLE) {
            Log.e(tag, msg);
        }
    }
}
