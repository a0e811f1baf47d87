/*
 * Holds the Android context until release sets it to null; after that, showToast and
 * showDebugToast do nothing. traceFuncEnd closes the latest Trace section on this thread and
 * ignores all three of its names.
 */
package com.baidu.navisdk.logicframe

import android.content.Context
import android.os.Trace
import android.widget.Toast
import com.baidu.navisdk.util.common.NavLogger

/**
 * 逻辑框架的上下文：持有 Android 上下文，提供提示与性能追踪
 */
open class LogicContext(context: Context) {

    var androidContext: Context? = context
        private set

    fun showToast(text: String) {
        androidContext?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }

    /**
     * 仅在日志打开时提示
     */
    fun showDebugToast(text: String) {
        // Debug toasts follow the common logger switch.
        if (NavLogger.COMMON.isLogEnabled()) {
            showToast(text)
        }
    }

    fun traceFuncEnd(tag: String, group: String, name: String) {
        Trace.endSection()
    }

    /**
     * 框架销毁时释放对 Android 上下文的引用
     */
    open fun release() {
        androidContext = null
    }
}
