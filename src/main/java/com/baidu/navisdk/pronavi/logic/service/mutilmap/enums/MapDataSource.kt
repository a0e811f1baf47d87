/*
 * Defines two fixed instances compared by identity, since equals is not overridden. The name only
 * feeds toString, and @JvmField exposes both instances as static fields to Java.
 */
package com.baidu.navisdk.pronavi.logic.service.mutilmap.enums

/**
 * 地图状态的数据来源：车道图或一张图。
 * 固定实例的类而非 enum，只处理其中一种来源的 when 语句不必列全
 */
class MapDataSource private constructor(val name: String) {

    override fun toString(): String = name

    companion object {
        @JvmField
        val LANE = MapDataSource("LANE")

        @JvmField
        val ONE_MAP = MapDataSource("ONE_MAP")
    }
}
