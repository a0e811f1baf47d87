package com.baidu.navisdk.util.worker.lite;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs LiteTasks on the main thread, at once or after a delay. A task is pending at most once:
 * scheduling it again replaces the pending run. The id names the kind of work for logs.
 */
public final class LiteTaskScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private LiteTaskScheduler() {
    }

    public static void post(LiteTask task) {
        schedule(task, 0L);
    }

    public static void postDelayed(LiteTask task, long delayMs) {
        schedule(task, delayMs);
    }

    public static void submit(LiteTask task) {
        schedule(task, 0L);
    }

    public static void submit(LiteTask task, int id) {
        schedule(task, id, 0L);
    }

    public static void schedule(LiteTask task, long delayMs) {
        HANDLER.removeCallbacks(task);
        HANDLER.postDelayed(task, delayMs);
    }

    public static void schedule(LiteTask task, int id) {
        schedule(task, id, 0L);
    }

    public static void schedule(LiteTask task, int id, long delayMs) {
        schedule(task, delayMs);
    }

    public static void cancel(LiteTask task) {
        HANDLER.removeCallbacks(task);
    }
}
