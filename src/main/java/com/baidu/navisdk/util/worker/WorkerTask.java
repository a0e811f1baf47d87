package com.baidu.navisdk.util.worker;

/** A named unit of work for TaskScheduler; data is the input it was made with. */
public abstract class WorkerTask<K, V> implements Runnable {
    private final String name;
    protected final K data;

    public WorkerTask(String name, K data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public abstract V execute();

    @Override
    public final void run() {
        execute();
    }
}
