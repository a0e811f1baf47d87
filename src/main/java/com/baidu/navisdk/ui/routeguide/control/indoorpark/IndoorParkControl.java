/*
 * Gives out one process-wide LiveData for the remaining-stall card's visibility; callers set and
 * observe it directly.
 */
package com.baidu.navisdk.ui.routeguide.control.indoorpark;

import androidx.lifecycle.MutableLiveData;

/** Indoor-park guidance: whether its remaining-stall card is visible. */
public final class IndoorParkControl {
    private static final IndoorParkControl INSTANCE = new IndoorParkControl();

    /**
     * It is created without a value, so getValue returns null until someone sets one.
     */
    private final MutableLiveData<Boolean> remainStallVisibleLiveData = new MutableLiveData<>();

    public static IndoorParkControl getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<Boolean> getRemainStallVisibleLiveData() {
        return remainStallVisibleLiveData;
    }
}
