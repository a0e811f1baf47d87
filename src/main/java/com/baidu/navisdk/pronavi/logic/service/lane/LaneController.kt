/*
 * Counts the engine's current lane items and mirrors whether any exist into LaneModel; clear only
 * zeroes the count.
 */
package com.baidu.navisdk.pronavi.logic.service.lane

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.pronavi.data.model.LaneModel

/**
 * 按引擎的车道信息维护车道模型
 */
class LaneController(private val laneModel: LaneModel) {

    @Volatile
    private var laneCount = 0

    /**
     * 读取引擎当前的车道，有车道时显示
     */
    fun update() {
        // Null items are not counted, and a null list counts as 0. For example, two non-null items
        // out of three give a count of 2, so lanes show.
        laneCount = BNRouteGuider.getInstance().laneInfo.getLineItems()?.count { it != null } ?: 0
        val show = laneCount > 0
        laneModel.setLaneShow(show)
        val state = laneModel.getLaneState().value ?: LaneModel.LaneState()
        state.setShowing(show)
        laneModel.getLaneState().value = state
    }

    fun clear() {
        laneCount = 0
    }

    fun getLaneCount(): Int = laneCount
}
