package com.baidu.navisdk.util.statistic;

import android.os.SystemClock;

/** Statistics of the current guidance, kept for the end-of-navigation report. */
public final class ProNaviStatItem {
    private static final ProNaviStatItem INSTANCE = new ProNaviStatItem();

    private volatile int remainDist;
    private int laneMapEnterCount;
    private long laneMapEnterTime;
    private long laneMapShowTime;

    public static ProNaviStatItem getInstance() {
        return INSTANCE;
    }

    public void setRemainDist(int remainDist) {
        this.remainDist = remainDist;
    }

    /** The lane map was shown on a road of the given type. */
    public synchronized void onEnterLaneMap(int roadType) {
        laneMapEnterCount++;
        laneMapEnterTime = SystemClock.elapsedRealtime();
    }

    /** The lane map was hidden; its showing time is added up. */
    public synchronized void onExitLaneMap(int roadType) {
        if (laneMapEnterTime > 0) {
            laneMapShowTime += SystemClock.elapsedRealtime() - laneMapEnterTime;
            laneMapEnterTime = 0;
        }
    }
}
