package com.baidu.navisdk.ui.routeguide.utils

/**
 * 引导页的调试开关
 */
object RouteGuideUtils2 {

    /**
     * 调试智能高速时不显示引擎数据
     */
    @JvmField
    @Volatile
    var debugHighway = false
}
