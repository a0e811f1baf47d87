/*
 * Holds the current speed and speed limit as one SpeedData in LiveData. Each update copies the
 * current data and changes one field, so a speed update keeps the limit and a limit update keeps
 * the speed. release resets both LiveData values to their starting state.
 */
package com.baidu.navisdk.speed.model

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.store.data.DataModel

/**
 * 车速：当前车速、限速，以及车速数值是否隐藏
 */
class SpeedModel : DataModel() {

    data class SpeedData(val speed: Double, val speedLimit: Int)

    val speedLiveData = MutableLiveData(SpeedData(0.0, 0))

    val speedValueHidden = MutableLiveData(false)

    /**
     * Falls back to zero speed and zero limit when the LiveData holds null.
     */
    fun getSpeedData(): SpeedData = speedLiveData.value ?: SpeedData(0.0, 0)

    fun updateSpeed(speed: Double) {
        speedLiveData.value = getSpeedData().copy(speed = speed)
    }

    fun updateSpeedLimit(speedLimit: Int) {
        speedLiveData.value = getSpeedData().copy(speedLimit = speedLimit)
    }

    fun onSpeedValueHide(hide: Boolean) {
        speedValueHidden.value = hide
    }

    /**
     * 页面结束时清空
     */
    fun release() {
        speedLiveData.value = SpeedData(0.0, 0)
        speedValueHidden.value = false
    }
}
