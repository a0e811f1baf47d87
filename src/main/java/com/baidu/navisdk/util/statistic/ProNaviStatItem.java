package com.baidu.navisdk.util.statistic;

/** Statistics of the current guidance, kept for the end-of-navigation report. */
public final class ProNaviStatItem {
    private static final ProNaviStatItem INSTANCE = new ProNaviStatItem();

    private volatile int remainDist;

    public static ProNaviStatItem getInstance() {
        return INSTANCE;
    }

    public int getRemainDist() {
        return remainDist;
    }

    public void setRemainDist(int remainDist) {
        this.remainDist = remainDist;
    }
}
