package com.baidu.navisdk.util.worker.lite;

/** A named task that LiteTaskScheduler runs on the main thread. */
public abstract class LiteTask implements Runnable {
    private final String name;

    public LiteTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
