package com.baidu.navisdk.pronavi.logic.service.mutilmap

import com.baidu.navisdk.pronavi.data.model.MultiMapDataModel.MultiMapState
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapSwitchConfig
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapSwitchExtra
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapViewState

/**
 * 多地图（2D、3D车道图、分屏）状态服务对界面提供的操作
 */
interface MultiMapStateContract {

    /**
     * 地图区域尺寸变化
     */
    fun onSizeChanged()

    /**
     * 用户切换到指定状态，返回是否生效
     */
    fun switchToState(state: MapViewState): Boolean

    /**
     * 屏幕方向变化
     */
    fun updateCurrentOrientation(orientation: Int, switchConfig: MultiMapSwitchConfig?, isAnim: Boolean)

    /**
     * 是否允许显示多地图
     */
    fun updateMultiMapEnable(enable: Boolean)

    /**
     * 按状态切换多地图的显示
     */
    fun switchState(
        orientation: Int,
        typeState: MultiMapState,
        switchConfig: MultiMapSwitchConfig?,
        switchExtra: MultiMapSwitchExtra?
    )
}
