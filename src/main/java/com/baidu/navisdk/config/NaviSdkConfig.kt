/*
 * Process-wide singleton holding two runtime flags in volatile fields, both false until set.
 * getInstance is JvmStatic, so Java callers reach it as NaviSdkConfig.getInstance().
 */
package com.baidu.navisdk.config

/**
 * 导航 SDK 的运行配置
 */
class NaviSdkConfig private constructor() {

    @Volatile
    private var carLifeMode = false

    @Volatile
    private var iCar = false

    /**
     * 是否运行在 CarLife 投屏中
     */
    fun isCarLifeMode(): Boolean = carLifeMode

    fun setCarLifeMode(carLifeMode: Boolean) {
        this.carLifeMode = carLifeMode
    }

    /**
     * 是否车机版
     */
    fun isICar(): Boolean = iCar

    fun setICar(iCar: Boolean) {
        this.iCar = iCar
    }

    companion object {
        /**
         * Created eagerly together with the companion.
         */
        private val instance = NaviSdkConfig()

        @JvmStatic
        fun getInstance(): NaviSdkConfig = instance
    }
}
