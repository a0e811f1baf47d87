package com.baidu.navisdk.util.worker;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs WorkerTasks on the main thread after a delay. A task is pending at most once; submitting
 * it again replaces the pending run.
 */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void submitDelayed(WorkerTask<?, ?> task, WorkerConfig config, long delayMs) {
        cancelTask(task, false);
        mainHandler.postDelayed(task, delayMs);
    }

    /** Drops the pending run of the task; a run already going on is never interrupted here. */
    public void cancelTask(WorkerTask<?, ?> task, boolean mayInterrupt) {
        mainHandler.removeCallbacks(task);
    }
}
