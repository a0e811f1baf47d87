package com.baidu.navisdk.ui.routeguide.fsm

/**
 * 引导页的状态机：当前状态（如 SimpleGuide、BrowseMap）、玻璃态（如 Fullview），
 * 以及退出浏览后要回到的地图状态（North2D 或 Car3D）
 */
class RouteGuideFSM private constructor() {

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

    companion object {
        private val instance = RouteGuideFSM()

        @JvmStatic
        fun getInstance(): RouteGuideFSM = instance
    }
}
