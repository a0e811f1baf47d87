/*
 * Turns changes of the map-mode setting and of the multi-map view state into route-guide
 * state-machine updates or car-logo offset updates. onCreate observes both view models with this
 * component as lifecycle owner. Both paths can end in refreshSettingsChange, which caches a back
 * map state and resets the map state. A transition that stays within SPLIT and D3 instead goes to
 * updateCarLogoOffset. Mode 1 pairs with Car3D and mode 2 with North2D, and other mode values
 * change nothing.
 */
package com.baidu.navisdk.pronavi.ui.mapmode

import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.pronavi.data.model.MultiMapDataModel.MultiMapState
import com.baidu.navisdk.pronavi.data.vm.MapModeSettingViewModel
import com.baidu.navisdk.pronavi.data.vm.MultiMapViewModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapViewState
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.ui.routeguide.RouteGuideController
import com.baidu.navisdk.ui.routeguide.fsm.RGStateCar3D
import com.baidu.navisdk.ui.routeguide.fsm.RGStateNorth2D
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.util.common.NavLogger

class RGMapModeComponent constructor(context: BucketContext) : RGUiComponent<BucketContext>(context) {

    /**
     * This is looked up once at construction. If it is null, the multi-map state is never observed
     * and the isMultiMapMode check in handleMapModeChange never returns early.
     */
    private val mapModeViewModel = context.getViewModel(MultiMapViewModel::class.java)

    override fun getComponentName(): String {
        return "RGMapModeComponent"
    }

    override fun onCreate() {
        super.onCreate()
        val settingViewModel = uiContext.getViewModel(MapModeSettingViewModel::class.java)
        settingViewModel?.getMapMode()?.observe(this) {
            handleMapModeChange(it)
        }
        mapModeViewModel?.getMultiMapState()?.observe(this) {
            // The mode is read from RouteGuideController when the callback runs, not taken from
            // the emitted state.
            val newMapMode = RouteGuideController.getInstance().getCurrentMapMode()
            handleMultiMapStateChange(newMapMode, it)
        }
    }

    private fun handleMultiMapStateChange(newMapMode: Int, state: MultiMapState) {
        if (NavLogger.PRO_NAV.isDebugEnable) {
            NavLogger.PRO_NAV.e(TAG, "handleMultiMapStateChange: $newMapMode, $state")
        }
        // Changes arriving in the Fullview glass state or in NearbySearch or DynamicLayer are
        // dropped, and only logged.
        if (uiContext.isInGlassState("Fullview") || uiContext.isInState(
                "NearbySearch",
                "DynamicLayer"
            )
        ) {
            if (NavLogger.PRO_NAV.isDebugEnable) {
                NavLogger.PRO_NAV.e(
                    TAG,
                    "handleMultiMapStateChange cur fsm: ${uiContext.getFsmState()}, ${uiContext.getGlassState()}"
                )
            }
            return
        }
        // For example, SPLIT to D3 or D3 to D3 only moves the car logo and leaves the state
        // machine alone. Any pair that involves another state goes through refreshSettingsChange.
        if ((state.getOldState() == MapViewState.SPLIT || state.getOldState() == MapViewState.D3)
            && (state.getNewState() == MapViewState.SPLIT || state.getNewState() == MapViewState.D3)
        ) {
            updateCarLogoOffset(newMapMode)
        } else {
            refreshSettingsChange(newMapMode)
        }
    }

    /**
     * 状态切换 处理上状态机 车标缓存
     */
    private fun handleMapModeChange(newMapMode: Int) {
        if (NavLogger.PRO_NAV.isDebugEnable) {
            NavLogger.PRO_NAV.e(
                TAG,
                "handleMapModeChange: ${newMapMode}"
            )
        }
        // 非全览状态下，多图模式时不处理
        if (RouteGuideFSM.getInstance().currentGlassState != "Fullview") {
            if (mapModeViewModel?.isMultiMapMode() == true) {
                return
            }
        }
        refreshSettingsChange(newMapMode)
    }

    /**
     * 处理cache的状态
     */
    private fun refreshSettingsChange(mapMode: Int){
        if (NavLogger.PRO_NAV.isDebugEnable) {
            NavLogger.PRO_NAV.e(TAG + ":", "refreshSettingsChange: mapMode = $mapMode")
        }
        // For each handled mode, the user full-view flag is cleared and the back state is cached
        // before resetMapState is called.
        when (mapMode) {
            2 -> {
                RouteGuideFSM.getInstance().setFullViewByUser(false)
                RouteGuideFSM.getInstance().cacheBackMapState("North2D")
                RouteGuideController.getInstance().getMapStateHelper().resetMapState()
            }
            1 -> {
                RouteGuideFSM.getInstance().setFullViewByUser(false)
                RouteGuideFSM.getInstance().cacheBackMapState("Car3D")
                RouteGuideController.getInstance().getMapStateHelper().resetMapState()
            }
        }
    }

    /**
     * 获取车标偏移量
     */
    private fun updateCarLogoOffset(newMapMode: Int) {
        if (NavLogger.PRO_NAV.isDebugEnable) {
            NavLogger.PRO_NAV.e(TAG, "updateCarLogoOffset: $newMapMode")
        }
        var carLogoOffset: Pair<Int, Int>? = null
        when (newMapMode) {
            1 -> {
                // 获取3D车标偏移量
                carLogoOffset = RGStateCar3D.getXYOffset(uiContext)
            }
            2 -> {
                // 获取北向车标偏移量
                carLogoOffset = RGStateNorth2D.getXYOffset(false, uiContext)
            }
            else -> {}
        }
        // The offset stays null for modes other than 1 and 2, so nothing is sent to
        // BNMapController.
        if (carLogoOffset != null) {
            BNMapController.getInstance().setCarLogoOffsetXY(carLogoOffset.first, carLogoOffset.second, true)
        }
    }
}
