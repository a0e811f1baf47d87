/*
 * Holds a HUD visibility flag and one shared Processor. Its methods return new Bundles copied from
 * their input, and fillFromBundle maps null to null.
 */
package com.baidu.navisdk.ui.routeguide.model

import android.os.Bundle

/**
 * 高快信号是否在显示，以及把引擎数据整理成显示数据的处理器
 */
object HudDisplayState {

    /**
     * 显示数据都是副本，推送后引擎数据或保留的数据再变不影响已推送的状态
     */
    class Processor {
        fun fillFromBundle(bundle: Bundle?): Bundle? = bundle?.let { Bundle(it) }

        fun mergeInto(hudBundle: Bundle): Bundle = Bundle(hudBundle)
    }

    private val processor = Processor()

    @Volatile
    private var hudVisible = false

    fun setHudVisible(visible: Boolean) {
        hudVisible = visible
    }

    fun isHudShowing(): Boolean = hudVisible

    fun getProcessor(): Processor = processor
}
