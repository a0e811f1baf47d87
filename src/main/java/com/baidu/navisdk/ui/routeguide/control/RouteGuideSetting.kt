package com.baidu.navisdk.ui.routeguide.control

/**
 * 引导页的设置
 */
object RouteGuideSetting {

    /**
     * 特斯拉模式：停车场信息按超级充电桩计
     */
    @JvmField
    @Volatile
    var isTeslaMode = false
}
