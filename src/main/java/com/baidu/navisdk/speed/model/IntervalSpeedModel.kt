/*
 * Keeps the interval speed display as one immutable State in LiveData, replaced whole on each
 * change. show sets every field. update changes only the limit and the average and keeps showing
 * and speedData. hide, onRouteChange and release all reset to a hidden state with zeroed values.
 */
package com.baidu.navisdk.speed.model

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel

/**
 * 区间测速的显示：是否显示、区间限速与平均车速，以及显示时的车速
 */
class IntervalSpeedModel : DataModel() {

    data class State(
        val showing: Boolean,
        val speedLimit: Int = 0,
        val averageSpeed: Int = 0,
        val speedData: SpeedModel.SpeedData? = null
    )

    val state = MutableLiveData(State(false))

    fun show(speedLimit: Int, averageSpeed: Int, speedData: SpeedModel.SpeedData) {
        state.value = State(true, speedLimit, averageSpeed, speedData)
    }

    fun update(speedLimit: Int, averageSpeed: Int) {
        // With no current value, update starts from a showing state with no speed data.
        state.value = (state.value ?: State(true)).copy(speedLimit = speedLimit, averageSpeed = averageSpeed)
    }

    fun hide() {
        state.value = State(false)
    }

    /**
     * 路线变化后原区间作废
     */
    fun onRouteChange() {
        hide()
    }

    fun release() {
        hide()
    }
}
