package com.baidu.navisdk.pronavi.logic.func.multimap.params

import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapShowState

/**
 * 一次多地图切换：目标显示方式、车道数据、屏幕方向与切换的配置、附加信息
 */
data class MapSwitchParams(
    val showState: MultiMapShowState,
    val laneParams: LaneStateParams,
    val orientation: Int,
    val switchExtra: MultiMapSwitchExtra?,
    val switchConfig: MultiMapSwitchConfig?
)
