/*
 * Process-wide debug-lane switch in a volatile field, off until set.
 */
package com.baidu.navisdk.laneline.test

/**
 * 车道线调试开关
 */
object LaneLineDebugConfig {

    @Volatile
    private var debugLane = false

    fun isDebugLane(): Boolean = debugLane

    fun setDebugLane(debug: Boolean) {
        debugLane = debug
    }
}
