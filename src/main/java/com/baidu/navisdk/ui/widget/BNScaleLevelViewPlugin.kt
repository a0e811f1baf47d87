/*
 * Each new plugin replaces the shared current one, so dispatchScaleLevel reaches only the newest;
 * until one is built, levels are dropped.
 */
package com.baidu.navisdk.ui.widget

/**
 * 把比例尺级别送到比例尺视图：新建的插件接替之前的插件，接收此后的级别
 */
class BNScaleLevelViewPlugin(private val onScaleLevel: (Int) -> Unit) {

    init {
        current = this
    }

    companion object {
        @Volatile
        private var current: BNScaleLevelViewPlugin? = null

        @JvmStatic
        fun dispatchScaleLevel(scaleLevel: Int) {
            current?.onScaleLevel?.invoke(scaleLevel)
        }
    }
}
