/*
 * Page data model for the lane line: two volatile flags for whether lanes show and whether the
 * showing is simulated, plus a LiveData of LaneState objects carrying the same two facts to
 * observers. The flags and the LiveData are separate, so setting one does not update the other.
 */
package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel

/**
 * 车道线：是否显示、是否为模拟显示，以及车道状态
 */
class LaneModel : DataModel() {

    /**
     * Mutable state object with volatile flags, so it can be filled on one thread and read on
     * another.
     */
    class LaneState {
        @Volatile
        private var showing = false

        @Volatile
        private var simulating = false

        fun isShowing(): Boolean = showing

        fun setShowing(showing: Boolean) {
            this.showing = showing
        }

        fun isSimulating(): Boolean = simulating

        fun setSimulating(simulating: Boolean) {
            this.simulating = simulating
        }
    }

    @Volatile
    private var laneShow = false

    @Volatile
    private var simulateShow = false

    /**
     * Exposed as MutableLiveData by getLaneState, so any holder can set a state as well as observe
     * it.
     */
    private val laneState = MutableLiveData<LaneState>()

    fun isLaneShow(): Boolean = laneShow

    fun setLaneShow(show: Boolean) {
        laneShow = show
    }

    fun isSimulateShow(): Boolean = simulateShow

    fun setSimulateShow(show: Boolean) {
        simulateShow = show
    }

    fun getLaneState(): MutableLiveData<LaneState> = laneState
}
