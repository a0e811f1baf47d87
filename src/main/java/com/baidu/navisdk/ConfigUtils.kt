/*
 * Holds process-wide feature switches in volatile fields, so a value set on one thread is seen by
 * readers on other threads. The app-name check returns true whatever has been set.
 */
package com.baidu.navisdk

/**
 * SDK 的功能配置
 */
object ConfigUtils {

    @Volatile
    private var virtualHumanEnabled = false

    @Volatile
    private var mapApp = false

    /**
     * 是否启用数字人服务，默认不启用
     */
    fun isVirtualHumanEnabled(): Boolean = virtualHumanEnabled

    fun setVirtualHumanEnabled(enabled: Boolean) {
        virtualHumanEnabled = enabled
    }

    /**
     * 是否运行在地图应用内（而非接入 SDK 的应用），默认否
     */
    fun isMapApp(): Boolean = mapApp

    fun setMapApp(mapApp: Boolean) {
        this.mapApp = mapApp
    }

    /**
     * 本应用在比例尺旁不显示应用名
     */
    fun shouldHideAppName(): Boolean = true
}
