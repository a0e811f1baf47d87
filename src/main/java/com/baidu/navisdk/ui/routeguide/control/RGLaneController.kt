/*
 * Keeps two volatile lane-view flags in one process-wide object; hideSimulate resets the private
 * one.
 */
package com.baidu.navisdk.ui.routeguide.control

/**
 * 车道线界面的控制：调试开关与模拟车道的显示状态
 */
object RGLaneController {

    /**
     * 调试车道时忽略引擎的车道消息
     */
    @JvmField
    @Volatile
    var DEBUG_LANE = false

    @Volatile
    private var simulateShowing = false

    fun hideSimulate() {
        simulateShowing = false
    }
}
