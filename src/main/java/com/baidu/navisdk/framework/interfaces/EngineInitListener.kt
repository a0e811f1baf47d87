/*
 * Init callbacks: initStart, then either initSuccess or initFailed with a code.
 */
package com.baidu.navisdk.framework.interfaces

/**
 * 引擎初始化过程的监听
 */
interface EngineInitListener {
    fun initStart()

    fun initSuccess(value: Boolean)

    fun initFailed(code: Int)
}
