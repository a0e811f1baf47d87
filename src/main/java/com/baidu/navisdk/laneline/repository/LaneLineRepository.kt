/*
 * Fills a LaneLineModel from the route guider's lane info or from a fixed debug layout. After
 * release the model is null, so every later update is skipped.
 */
package com.baidu.navisdk.laneline.repository

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.laneline.model.LaneLineModel
import com.baidu.navisdk.ui.routeguide.model.RGLineItem

/**
 * 车道线数据：取引擎的车道信息放入模型
 */
class LaneLineRepository(private var model: LaneLineModel?) {

    fun updateLaneInfo() {
        // Null entries are dropped and a null list becomes empty, so show is true only when at
        // least one lane remains.
        val items = BNRouteGuider.getInstance().laneInfo.getLineItems()?.filterNotNull() ?: emptyList()
        model?.setLanes(items)
        model?.setShow(items.isNotEmpty())
    }

    /**
     * 调试车道：直行推荐，两侧为左转、右转
     */
    fun showDebugLane() {
        model?.setLanes(listOf(RGLineItem(1, false), RGLineItem(2, true), RGLineItem(3, false)))
        model?.setShow(true)
    }

    fun release() {
        model = null
    }
}
