package com.baidu.navisdk.pronavi.util

import com.baidu.navisdk.config.NaviSdkConfig

/**
 * 专业导航的工具方法
 */
object ProNaviUtils {

    /**
     * 是否车机版
     */
    @JvmStatic
    fun isICar(): Boolean = NaviSdkConfig.getInstance().isICar()
}
