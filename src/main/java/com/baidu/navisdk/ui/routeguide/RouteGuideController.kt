/*
 * A process-wide singleton holding the route-guide state shared across the page: the map mode, the
 * route status, the destination and parking info, and the host's navigation center. The mode and
 * center fields are volatile, as are those in the nested helpers, so a write on one thread is seen
 * on others. MapStateHelper is an inner class because it writes the controller's currentMapMode
 * from the FSM's cached back-map state.
 */
package com.baidu.navisdk.ui.routeguide

import android.os.Bundle
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.framework.interfaces.pronavi.RoutePlanDataProvider

/**
 * 引导控制：重新算路前的准备、路线状态、目的地信息与导航中心
 */
class RouteGuideController private constructor() {

    private val routeStatusHelper = RouteStatusHelper()
    private val destInfoHelper = DestInfoHelper()

    private val mapStateHelper = MapStateHelper()

    /**
     * Null until the host registers a center through setNaviCenter.
     */
    @Volatile
    private var naviCenter: NaviCenter? = null

    /**
     * 当前地图模式：1 车头向上 3D，2 正北向上 2D
     */
    @Volatile
    private var currentMapMode = 1

    fun getCurrentMapMode(): Int = currentMapMode

    fun setCurrentMapMode(mapMode: Int) {
        currentMapMode = mapMode
    }

    fun getMapStateHelper(): MapStateHelper = mapStateHelper

    /**
     * 重新算路前，将路线状态置为重新算路中
     */
    fun prepareReroute() {
        // Nothing here sets the status back to STATUS_GUIDING; that goes through updateStatus.
        routeStatusHelper.updateStatus(RouteStatusHelper.STATUS_REROUTING)
    }

    fun getRouteStatusHelper(): RouteStatusHelper = routeStatusHelper

    fun getDestInfoHelper(): DestInfoHelper = destInfoHelper

    /**
     * 宿主注册的导航中心，未注册时为 null
     */
    fun getNaviCenter(): NaviCenter? = naviCenter

    fun setNaviCenter(center: NaviCenter?) {
        naviCenter = center
    }

    /**
     * 地图状态：回到状态机缓存的地图状态
     */
    inner class MapStateHelper {
        fun resetMapState() {
            // Any other backMapState, including null, maps to mode 1.
            currentMapMode = if (RouteGuideFSM.getInstance().backMapState == "North2D") 2 else 1
        }
    }

    /**
     * 导航中心：向引导页提供宿主的数据
     */
    interface NaviCenter {
        fun getRoutePlanDataProvider(): RoutePlanDataProvider?
    }

    /**
     * 当前路线的状态
     */
    class RouteStatusHelper {
        @Volatile
        private var status = STATUS_GUIDING

        fun getStatus(): Int = status

        fun updateStatus(status: Int) {
            this.status = status
        }

        companion object {
            /** 沿路线引导中 */
            const val STATUS_GUIDING = 0

            /** 重新算路中 */
            const val STATUS_REROUTING = 1
        }
    }

    /**
     * 当前目的地及其停车场的信息
     */
    class DestInfoHelper {
        @Volatile
        private var destInfo: Bundle? = null

        @Volatile
        private var parkInfo: Bundle? = null

        fun setDestInfo(info: Bundle?) {
            destInfo = info
        }

        fun setParkInfo(info: Bundle?) {
            parkInfo = info
        }
    }

    companion object {
        /**
         * Created eagerly when the class loads. The constructor is private, so this is the only
         * instance.
         */
        private val instance = RouteGuideController()

        @JvmStatic
        fun getInstance(): RouteGuideController = instance
    }
}
