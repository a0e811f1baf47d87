/*
 * Holds one process-wide volatile flag, off at start, for showing the mock-guidance tip view.
 */
package com.baidu.navisdk.util.common

/**
 * SDK 的通用设置
 */
object CommonSettings {

    @Volatile
    private var mockGuideEnabled = false

    /**
     * 是否显示模拟导航的提示视图
     */
    fun isMockGuideEnabled(): Boolean = mockGuideEnabled

    fun setMockGuideEnabled(enabled: Boolean) {
        mockGuideEnabled = enabled
    }
}
