/*
 * Receives the view providers on each side of the car logo, together with the axis selector.
 */
package com.baidu.navisdk.pronavi.logic.service.carlogooffset

import com.baidu.navisdk.framework.interfaces.CarLogoViewProvider

/**
 * 接收车标两侧需要避开的视图，offsetType 0 为左右两侧，1 为上下两侧
 */
interface OffsetRegionCallback {
    fun updateOffsetRegion(firstView: CarLogoViewProvider?, secondView: CarLogoViewProvider?, offsetType: Int)
}
