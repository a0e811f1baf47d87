package com.baidu.navisdk.ui.routeguide.asr;

/** Whether voice interaction is working on the guide page. */
public final class AsrStateManager {
    private static final AsrStateManager INSTANCE = new AsrStateManager();

    private volatile boolean working;

    public static AsrStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isWorking() {
        return working;
    }

    public void setWorking(boolean working) {
        this.working = working;
    }
}
