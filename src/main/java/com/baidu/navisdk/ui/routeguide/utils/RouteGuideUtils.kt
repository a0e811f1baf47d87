package com.baidu.navisdk.ui.routeguide.utils

/**
 * 引导页工具
 */
object RouteGuideUtils {

    /**
     * 地图应用内导航中最多可添加的途经点个数
     */
    private const val MAX_VIA_NODE_COUNT = 3

    fun getMaxViaNodeCount(): Int = MAX_VIA_NODE_COUNT

    /**
     * 是否 AR 导航，由进入、退出 AR 导航的一方设定
     */
    @JvmField
    @Volatile
    var arNavi = false

    @JvmStatic
    fun isArNavi(): Boolean = arNavi
}
