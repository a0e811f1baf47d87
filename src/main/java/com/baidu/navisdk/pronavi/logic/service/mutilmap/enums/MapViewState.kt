/*
 * Defines four fixed states, each with a name and an ordinal. With no equals override, instances
 * compare by identity, and the private constructor keeps the set closed.
 */
package com.baidu.navisdk.pronavi.logic.service.mutilmap.enums

/**
 * 地图的显示状态：无车道图、2D、3D车道图、分屏。
 * 固定实例的类而非 enum，按其中几种状态分支的 when 语句不必列全
 */
class MapViewState private constructor(val name: String, val ordinal: Int) {

    override fun toString(): String = name

    companion object {
        @JvmField
        val INVALID = MapViewState("INVALID", 0)

        @JvmField
        val D2 = MapViewState("D2", 1)

        @JvmField
        val D3 = MapViewState("D3", 2)

        @JvmField
        val SPLIT = MapViewState("SPLIT", 3)

        /**
         * values returns a clone, so callers can't reorder or replace entries in this shared
         * array.
         */
        private val VALUES = arrayOf(INVALID, D2, D3, SPLIT)

        /**
         * 按 ordinal 排列的全部状态
         */
        @JvmStatic
        fun values(): Array<MapViewState> = VALUES.clone()
    }
}
