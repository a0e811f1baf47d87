/*
 * Holds a process-wide offline flag for voice interaction; it is volatile, so a write on one
 * thread is seen by readers on others.
 */
package com.baidu.navisdk.module.asr

/**
 * 语音交互的状态
 */
object AsrUtils {

    @Volatile
    private var offlineMode = false

    /**
     * 离线模式下不请求在线信息
     */
    fun isOfflineMode(): Boolean = offlineMode

    fun setOfflineMode(offline: Boolean) {
        offlineMode = offline
    }
}
