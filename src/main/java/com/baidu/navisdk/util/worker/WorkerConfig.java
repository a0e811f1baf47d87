package com.baidu.navisdk.util.worker;

/** How a WorkerTask is to run: its thread type (2, the main thread) and priority. */
public class WorkerConfig {
    public final int type;
    public final int priority;

    public WorkerConfig(int type, int priority) {
        this.type = type;
        this.priority = priority;
    }
}
