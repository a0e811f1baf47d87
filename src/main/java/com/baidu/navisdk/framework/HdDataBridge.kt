/*
 * Bridge object with three jobs: it fans engine-init events out to registered listeners, forwards
 * data to the single current receiver, and reports no account credential. Registration ignores
 * duplicates and the context argument. notifyEngineInitStart can fire repeatedly, but
 * notifyEngineInitResult clears the list, so each listener hears one result, and listeners added
 * later wait for the next result.
 */
package com.baidu.navisdk.framework

import android.content.Context
import com.baidu.navisdk.framework.interfaces.EngineInitListener

/**
 * 导航与宿主之间的桥：引擎初始化的监听、高精数据的下发、账号信息
 */
object HdDataBridge {

    /**
     * 接收高精数据的一方：type 0 开始、1 结束、2 数据
     */
    fun interface DataReceiver {
        fun onData(type: Int, data: Any?)
    }

    private val engineInitListeners = ArrayList<EngineInitListener>()

    @Volatile
    var dataReceiver: DataReceiver? = null

    /**
     * 账号凭证；本应用不接入账号登录，始终为空
     */
    fun getBduss(): String? = null

    fun addEngineInitListener(context: Context?, listener: EngineInitListener) {
        synchronized(engineInitListeners) {
            if (!engineInitListeners.contains(listener)) {
                engineInitListeners.add(listener)
            }
        }
    }

    fun sendData(type: Int, data: Any?) {
        // With no receiver set, the data is dropped.
        dataReceiver?.onData(type, data)
    }

    internal fun notifyEngineInitStart() {
        for (listener in synchronized(engineInitListeners) { ArrayList(engineInitListeners) }) {
            listener.initStart()
        }
    }

    /**
     * 初始化结束后通知一次并清空监听
     */
    internal fun notifyEngineInitResult(success: Boolean, code: Int) {
        val listeners = synchronized(engineInitListeners) {
            ArrayList(engineInitListeners).also { engineInitListeners.clear() }
        }
        for (listener in listeners) {
            if (success) listener.initSuccess(true) else listener.initFailed(code)
        }
    }
}
