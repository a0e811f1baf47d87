/*
 * Holds the multi-map display state: show mode, lane data, a preloaded lane bundle, orientation,
 * switch config and two enable flags. updateMapData derives the mode from engine data. switchState
 * applies a full switch request. preloadLaneMap stages data without changing the mode.
 * onSizeChanged falls back from split to 3D when split no longer fits. All fields are volatile
 * with private setters, so other classes can read them but can change them only through these
 * methods.
 */
package com.baidu.navisdk.pronavi.logic.func.multimap

import android.content.res.Configuration
import android.os.Bundle
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicFunc
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapDataSource
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapShowState
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MapSwitchParams
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapSwitchConfig
import com.baidu.navisdk.pronavi.logic.service.mutilmap.RGMultiMapStateService
import com.baidu.navisdk.util.common.NavLogger

/**
 * 多地图的显示：按状态服务下发的车道数据与切换，保存当前显示方式、车道数据与屏幕方向
 */
class RGMultiMapStateFunc<C : RGLogicContext>(context: C) : RGBaseLogicFunc<C>(context) {

    @Volatile
    var showState = MultiMapShowState.D2
        private set

    /**
     * 显示中的车道数据，不显示车道图时为空
     */
    @Volatile
    var laneData: Bundle? = null
        private set

    @Volatile
    var preloadData: Bundle? = null
        private set

    @Volatile
    var orientation = Configuration.ORIENTATION_PORTRAIT
        private set

    @Volatile
    var switchConfig: MultiMapSwitchConfig? = null
        private set

    @Volatile
    var isMultiMapEnable = true
        private set

    @Volatile
    var isSwitchEnable = true
        private set

    /**
     * 按数据中的 screenState 显示：3 为 3D、2 为分屏，其余隐藏
     */
    fun updateMapData(source: MultiMapDataSource, orientation: Int, bundle: Bundle) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "updateMapData: $source, $orientation, $bundle")
        }
        this.orientation = orientation
        // A missing screenState key reads as 0 and lands in D2. For example, 3 gives D3, while 1
        // or 4 both give D2.
        showState = when (bundle.getInt("screenState", 0)) {
            3 -> MultiMapShowState.D3
            2 -> MultiMapShowState.SPLIT
            else -> MultiMapShowState.D2
        }
        // Copies the bundle, so later changes to the sender's bundle don't alter the stored lane
        // data. D2 keeps no lane data at all.
        laneData = if (showState == MultiMapShowState.D2) null else Bundle(bundle)
        // Fresh engine data replaces any preloaded bundle.
        preloadData = null
    }

    fun preloadLaneMap(orientation: Int, bundle: Bundle) {
        this.orientation = orientation
        // Stores the bundle by reference, unlike updateMapData, and leaves showState and laneData
        // as they are.
        preloadData = bundle
    }

    fun switchState(params: MapSwitchParams) {
        orientation = params.orientation
        switchConfig = params.switchConfig
        showState = params.showState
        // Lane data comes straight from the request, so a switch that carries no lane data clears
        // it.
        laneData = params.laneParams.data
    }

    fun updateOrientation(orientation: Int, switchConfig: MultiMapSwitchConfig?, isAnim: Boolean) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "updateOrientation: $orientation, $isAnim")
        }
        this.orientation = orientation
        this.switchConfig = switchConfig
    }

    /**
     * 尺寸变化后分屏放不下时改为3D显示
     */
    fun onSizeChanged() {
        // Only downgrades SPLIT to D3. Other modes are left alone, even when split would now fit.
        if (showState == MultiMapShowState.SPLIT
            && !RGMultiMapStateService.isSupportSplitMap(context.androidContext)
        ) {
            showState = MultiMapShowState.D3
        }
    }

    fun updateMultiMapEnable(enable: Boolean) {
        isMultiMapEnable = enable
    }

    fun enableMultiMapSwitch(enable: Boolean) {
        isSwitchEnable = enable
    }
}
