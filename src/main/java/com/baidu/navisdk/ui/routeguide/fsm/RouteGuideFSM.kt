/*
 * Keeps the guide page's state names in one process-wide instance and broadcasts each entered
 * state to registered listeners. enterState records the state before notifying, so a listener that
 * reads currentState sees the new value. The glass state, the back-map state and the full-view
 * flag are fields set by callers; enterState changes none of them.
 */
package com.baidu.navisdk.ui.routeguide.fsm

import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 引导页的状态机：当前状态（如 SimpleGuide、BrowseMap）、玻璃态（如 Fullview），
 * 以及退出浏览后要回到的地图状态（North2D 或 Car3D）
 */
class RouteGuideFSM private constructor() {

    /**
     * 进入状态的通知：type 为这次转换的类型，state 为进入的状态
     */
    fun interface StateListener {
        fun onEnterState(type: String?, state: String, bundle: Bundle?)
    }

    /**
     * Iteration runs over a snapshot, so a listener may add or remove listeners during
     * onEnterState without breaking the loop.
     */
    private val listeners = CopyOnWriteArrayList<StateListener>()

    @Volatile
    var currentState: String? = null

    @Volatile
    var currentGlassState: String? = null

    @Volatile
    var backMapState: String = "Car3D"
        private set

    @Volatile
    var isFullViewByUser = false
        private set

    fun setFullViewByUser(byUser: Boolean) {
        isFullViewByUser = byUser
    }

    fun cacheBackMapState(state: String) {
        backMapState = state
    }

    fun addStateListener(listener: StateListener) {
        // Registering the same listener twice still yields one call per transition.
        listeners.addIfAbsent(listener)
    }

    fun removeStateListener(listener: StateListener) {
        listeners.remove(listener)
    }

    /**
     * 进入状态并通知各监听
     */
    fun enterState(type: String?, state: String, bundle: Bundle?) {
        currentState = state
        for (listener in listeners) {
            listener.onEnterState(type, state, bundle)
        }
    }

    companion object {
        private val instance = RouteGuideFSM()

        @JvmStatic
        fun getInstance(): RouteGuideFSM = instance
    }
}
