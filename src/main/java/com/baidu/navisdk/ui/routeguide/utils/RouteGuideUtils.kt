package com.baidu.navisdk.ui.routeguide.utils

/**
 * 引导页的工具方法
 */
object RouteGuideUtils {

    /**
     * 是否 AR 导航，由进入、退出 AR 导航的一方设定
     */
    @JvmField
    @Volatile
    var arNavi = false

    @JvmStatic
    fun isArNavi(): Boolean = arNavi
}
