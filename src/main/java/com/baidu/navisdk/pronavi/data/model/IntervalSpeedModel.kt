/*
 * Page data model for an interval speed check: show stores the camera and speeds and raises
 * isShowing, update changes only the speeds, hide only lowers the flag, and reset clears
 * everything.
 */
package com.baidu.navisdk.pronavi.data.model

import android.os.Bundle
import com.baidu.navisdk.pageframe.store.data.DataModel

/**
 * 区间测速：是否显示、限速、区间平均速度与所属电子眼
 */
class IntervalSpeedModel : DataModel() {

    var isShowing = false
        private set

    var speedLimit = 0
        private set

    var averageSpeed = 0
        private set

    var camera: Bundle? = null
        private set

    fun showIntervalCamera(speedLimit: Int, averageSpeed: Int, camera: Bundle?) {
        this.camera = camera
        updateIntervalCamera(speedLimit, averageSpeed)
        isShowing = true
    }

    fun updateIntervalCamera(speedLimit: Int, averageSpeed: Int) {
        this.speedLimit = speedLimit
        this.averageSpeed = averageSpeed
    }

    fun hideIntervalCamera() {
        // Speeds and camera stay as they were; only reset clears them.
        isShowing = false
    }

    /**
     * 路线变化后清空
     */
    fun reset() {
        isShowing = false
        speedLimit = 0
        averageSpeed = 0
        camera = null
    }
}
