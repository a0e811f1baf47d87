/*
 * Keeps the lane lines last shown and whether they are currently showing.
 */
package com.baidu.navisdk.pronavi.impl

import com.baidu.navisdk.ui.routeguide.model.RGLineItem

/**
 * 引导页的导航状态视图：当前显示的车道线
 */
open class NavViewImpl {

    @Volatile
    private var laneLines: List<RGLineItem> = emptyList()

    @Volatile
    private var laneLineShowing = false

    fun getLaneLines(): List<RGLineItem> = laneLines

    fun isLaneLineShowing(): Boolean = laneLineShowing

    open fun updateLaneLine(items: List<RGLineItem>) {
        // Copies the list, so later changes to the caller's list don't alter the stored lines. An
        // empty list marks the lines as not showing.
        laneLines = ArrayList(items)
        laneLineShowing = items.isNotEmpty()
    }

    open fun hideLaneLine() {
        // Leaves laneLines untouched; only the showing flag drops.
        laneLineShowing = false
    }
}
