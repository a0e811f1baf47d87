/*
 * Tracks whether the navigation engine finished initializing, and forwards the start and result
 * events to HdDataBridge.
 */
package com.baidu.navisdk.module.init

import com.baidu.navisdk.framework.HdDataBridge

/**
 * 导航引擎的初始化状态
 */
object ModuleInit {

    @Volatile
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun onInitStart() {
        HdDataBridge.notifyEngineInitStart()
    }

    /**
     * 引擎初始化结束：成功或失败（附错误码）
     */
    fun onInitResult(success: Boolean, code: Int) {
        // A failed result clears the flag, so isInitialized reports false after a failure even if
        // an earlier init succeeded.
        initialized = success
        HdDataBridge.notifyEngineInitResult(success, code)
    }
}
