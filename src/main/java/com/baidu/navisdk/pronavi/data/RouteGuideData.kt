/*
 * Snapshot of the engine's guide Bundle, built only through fromBundle or empty; fromBundle copies
 * the bundle, so later changes to the source are not seen.
 */
package com.baidu.navisdk.pronavi.data

import android.os.Bundle

/**
 * 智能高速的引导数据，取自引擎填好的 Bundle；为空时不显示
 */
class RouteGuideData private constructor(private val values: Bundle) {

    fun isEmpty(): Boolean = values.isEmpty

    fun getString(key: String): String? = values.getString(key)

    /**
     * A missing key reads as 0, as Bundle.getInt does.
     */
    fun getInt(key: String): Int = values.getInt(key)

    override fun toString(): String = "RouteGuideData($values)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RouteGuideData = RouteGuideData(Bundle(bundle))

        @JvmStatic
        fun empty(): RouteGuideData = RouteGuideData(Bundle())
    }
}
