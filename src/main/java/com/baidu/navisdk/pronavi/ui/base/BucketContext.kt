/*
 * Gives guide-page UI code its Android context, the orientation, a per-context view-model cache,
 * the guide state machine's current and glass states, and a visibility flag.
 */
package com.baidu.navisdk.pronavi.ui.base

import android.content.Context
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM

/**
 * 引导页界面的上下文：Android 上下文、横竖屏、视图模型，以及引导状态机的状态与玻璃态
 */
open class BucketContext(private val androidContext: Context) {

    /**
     * Filled lazily by getViewModel, which holds the instance lock and builds each class through
     * its declared no-argument constructor on the first request. If that constructor is missing or
     * inaccessible, the call throws.
     */
    private val viewModels = HashMap<Class<*>, Any>()

    @Volatile
    private var visible = true

    fun getContext(): Context = androidContext

    fun getOrientation(): Int = androidContext.resources.configuration.orientation

    /**
     * 引导页内每种视图模型一个实例
     */
    @Synchronized
    fun <T : Any> getViewModel(clz: Class<T>): T? =
        clz.cast(viewModels.getOrPut(clz) { clz.getDeclaredConstructor().newInstance() })

    /**
     * Read from the RouteGuideFSM singleton on each call, not stored in this context.
     */
    fun getFsmState(): String? = RouteGuideFSM.getInstance().currentState

    fun getGlassState(): String? = RouteGuideFSM.getInstance().currentGlassState

    /**
     * A null state matches none of the given names, and passing no names returns false.
     */
    fun isInState(vararg states: String): Boolean = getFsmState() in states

    fun isInGlassState(state: String): Boolean = getGlassState() == state

    /**
     * 引导页的按钮区是否显示
     */
    fun isVisible(): Boolean = visible

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }
}
