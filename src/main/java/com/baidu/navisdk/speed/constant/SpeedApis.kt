/*
 * Lists the speed module's API ids. Each constant carries an id that callers read through getId.
 */
package com.baidu.navisdk.speed.constant

/**
 * 车速模块的 API
 */
object SpeedApis {
    enum class Api(private val id: Int) {
        /**
         * 更新当前车速，paramA 为车速
         */
        UPDATE_SPEED(0x50001);

        fun getId(): Int = id
    }
}
