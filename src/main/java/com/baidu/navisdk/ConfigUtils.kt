package com.baidu.navisdk

/**
 * SDK 的功能配置
 */
object ConfigUtils {

    @Volatile
    private var virtualHumanEnabled = false

    /**
     * 是否启用数字人服务，默认不启用
     */
    fun isVirtualHumanEnabled(): Boolean = virtualHumanEnabled

    fun setVirtualHumanEnabled(enabled: Boolean) {
        virtualHumanEnabled = enabled
    }
}
